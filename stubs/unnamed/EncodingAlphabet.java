// Stand-in for Guava's BaseEncoding.Alphabet.
package unnamed;

public final class EncodingAlphabet {
    public final char[] chars;

    public EncodingAlphabet(char[] chars) {
        this.chars = chars;
    }
}
