// Stand-in for protobuf-lite Internal.partialHash (library fragment; only the members its callers use).
package unnamed;

public final class ByteHashing {
    public static int partialHash(int h, byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            h = (h * 31) + bytes[i];
        }
        return h;
    }
}
