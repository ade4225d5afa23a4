/*
 * Presents a window of an existing byte array as a flat byte string without copying it. The
 * constructor validates the window, and byteAt and writeTo turn slice positions into array
 * positions by adding offset. substring returns another view over the same array. equalsRange
 * compares bytes directly when the other string is array-backed and hands any other kind back to
 * that string.
 */
package unnamed;

import java.io.IOException;

public final class ByteArraySlice extends FlatByteString {
    /**
     * Shared backing array: the constructor stores the reference, so later writes to the array
     * show through this slice.
     */
    public final byte[] bytes;
    public final int offset;
    public final int length;

    public ByteArraySlice(byte[] bytes, int offset, int length) {
        super();
        // Rejects a window that does not fit inside the array before any field is set.
        ByteString2.checkRange(offset, offset + length, bytes.length);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        // Slice index 0 maps to bytes[offset]; e.g. with offset 4, index 2 reads bytes[6].
        return this.bytes[this.offset + index];
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final FlatByteString substring(int i, int i2) {
        int m = ByteString2.checkRange(i, i2, this.length);
        // An empty range gives the shared EMPTY string; otherwise the view starts at this.offset +
        // i, e.g. offset 4 with substring(2, 5) starts at bytes[6].
        return m == 0 ? ByteString2.EMPTY : new ByteArraySlice(this.bytes, this.offset + i, m);
    }

    @Override
    public final void copyTo(int i, byte[] target) {
        System.arraycopy(this.bytes, this.offset, target, 0, i);
    }

    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        output.write(
                this.bytes,
                this.offset,
                this.length
        );
    }

    @Override
    public final boolean equalsRange(ByteString2 other) {
        boolean z = other instanceof ArrayByteString;
        // Any kind other than these two array-backed strings is handed back, so the other string
        // drives the comparison.
        if (!z && !(other instanceof ByteArraySlice)) {
            return other.equalsRange(this);
        }
        int otherSize = other.size();
        int i = this.length;
        // A slice longer than the other string is an error, not a false result.
        if (i > otherSize) {
            throw new IllegalArgumentException("Length too large: " + i + i);
        }
        if (i > other.size()) {
            int remaining = other.size();
            throw new IllegalArgumentException("Ran off end of other: 0, " + i + ", " + remaining);
        }
        byte[] data = this.bytes;
        if (z) {
            ArrayByteString array = (ArrayByteString) other;
            // Compares this slice's length bytes with the same number of bytes from the start of
            // the other string.
            return ByteString2.rangeEquals(data, this.offset, array.bytes, 0, i);
        }
        if (other instanceof ByteArraySlice) {
            ByteArraySlice slice = (ByteArraySlice) other;
            return ByteString2.rangeEquals(data, this.offset, slice.bytes, slice.offset, i);
        }
        return other.substring(0, i).equals(substring(this.offset, i + this.offset));
    }

    @Override
    public final int partialHash(int i, int i2) {
        byte[] data = this.bytes;
        return ByteHashing.partialHash(i, data, this.offset, i2);
    }
}
