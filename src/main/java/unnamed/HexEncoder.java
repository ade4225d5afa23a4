/*
 * Encodes bytes as two alphabet characters each, using a 512-entry lookup table built once in the
 * constructor from a 16-character alphabet.
 */
package unnamed;

import java.io.IOException;

public final class HexEncoder extends StandardEncoding {
    /**
     * Entries 0-255 hold the character for a byte's high four bits and entries 256-511 the
     * character for its low four bits. For example, byte 171 gives alphabet[10] at index 171 and
     * alphabet[11] at index 427.
     */
    public final char[] hexChars = new char[512];

    public HexEncoder(EncodingAlphabet alphabet) {
        super(alphabet, null);
        char[] alphabetChars = alphabet.chars;

        if (alphabetChars.length != 16) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < 256; i++) {
            this.hexChars[i] = alphabetChars[i >>> 4];
            this.hexChars[i | 256] = alphabetChars[i & 15];
        }
    }

    @Override
    public final void encodeTo(StringBuilder sb, byte[] src, int len) throws IOException {
        int srcLen = src.length;
        // Only the first len bytes of src are encoded, and len is checked against src.length
        // before any output is written.
        IndexChecks.checkPositionIndexes(0, len, srcLen);
        int i = 0;

        while (i < len) {
            // The & 255 turns the signed byte into 0-255, so byte -1 reads as table index 255
            // rather than a negative index.
            int index = src[i] & 255;
            Appendable output = sb;
            ((Appendable)output).append(this.hexChars[index]);
            output = sb;
            index = src[i] & 255;
            ((Appendable)output).append(this.hexChars[index | 256]);
            i++;
        }

    }

    /**
     * The Character argument is not used; each call builds a fresh table from the given alphabet.
     */
    @Override
    public final ByteEncoding newInstance(EncodingAlphabet encodingAlphabet, Character ch) {
        return new HexEncoder(encodingAlphabet);
    }
}
