// Stand-in for protobuf-lite CodedInputStream (varints, lengths and limits) (library fragment; only the members its callers use).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the stream byte by byte and ignores bufferSize, unlike CodedInputStream, which buffers
 * ahead.
 */
public final class ProtoReader {
    private final InputStream in;
    private final int bufferSize;
    private int position;
    private int limit = Integer.MAX_VALUE;

    private ProtoReader(InputStream in, int bufferSize) {
        this.in = in;
        this.bufferSize = bufferSize;
    }

    public static ProtoReader create(InputStream in, int bufferSize) {
        return new ProtoReader(in, bufferSize);
    }

    public int readRawByte() throws IOException {
        if (position >= limit) {
            throw new ProtoParseException("While parsing a protocol message, the input ended unexpectedly.");
        }
        int b = in.read();
        if (b < 0) {
            throw new ProtoParseException("While parsing a protocol message, the input ended unexpectedly.");
        }
        position++;
        return b;
    }

    public int readUInt32() throws IOException {
        int result = 0;
        // Throws after five bytes, while CodedInputStream reads up to ten for negative values.
        for (int shift = 0; shift < 35; shift += 7) {
            int b = readRawByte();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new ProtoParseException("CodedInputStream encountered a malformed varint.");
    }

    public int readLength() throws IOException {
        return readUInt32();
    }

    public byte[] readBytes() throws IOException {
        int length = readLength();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) readRawByte();
        }
        return bytes;
    }

    public byte[] readAll() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (position < limit) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            position++;
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * Skips CodedInputStream's checks on negative or over-limit lengths.
     */
    public int pushLimit(int length) {
        int old = limit;
        limit = position + length;
        return old;
    }

    public void popLimit(int oldLimit) {
        limit = oldLimit;
    }

    public int bytesUntilLimit() {
        return limit == Integer.MAX_VALUE ? -1 : limit - position;
    }
}
