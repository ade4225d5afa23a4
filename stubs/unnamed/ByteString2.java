// Stand-in for protobuf-lite ByteString (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;

public abstract class ByteString2 {
    public static final FlatByteString EMPTY = new ByteArraySlice(new byte[0], 0, 0);

    public abstract byte byteAt(int index);

    public abstract int size();

    public abstract ByteString2 substring(int beginIndex, int endIndex);

    public abstract void copyTo(int length, byte[] target);

    public abstract void writeTo(CodedOutput output) throws IOException;

    public abstract boolean equalsRange(ByteString2 other);

    public abstract int partialHash(int h, int length);

    public final byte[] toByteArray() {
        byte[] bytes = new byte[size()];
        copyTo(bytes.length, bytes);
        return bytes;
    }

    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        // The message lists start, end and size, while protobuf's names the failing bound, such as
        // a negative start.
        if ((start | end | length | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Index out of range: " + start + ", " + end + ", " + size);
        }
        return length;
    }

    public static int checkRange(int start, int end, byte[] bytes) {
        return checkRange(start, end, bytes.length);
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }
}
