// Stand-in for Guava's BaseEncoding.StandardBaseEncoding.
package unnamed;

import java.io.IOException;

public abstract class StandardEncoding extends ByteEncoding {
    public final EncodingAlphabet alphabet;
    public final Character paddingChar;

    public StandardEncoding(EncodingAlphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    /**
     * Abstract here, while Guava's StandardBaseEncoding implements encodeTo itself.
     */
    public abstract void encodeTo(StringBuilder sb, byte[] src, int len) throws IOException;

    public abstract ByteEncoding newInstance(EncodingAlphabet alphabet, Character paddingChar);
}
