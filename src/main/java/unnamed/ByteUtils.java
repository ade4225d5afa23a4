package unnamed;

public final class ByteUtils {

    /**
     * The unsigned big-endian value of up to 8 bytes (more bytes keep only the last 8).
     */
    public static long toLong(final byte[] data) {
        long value = 0;
        for (final byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
