/*
 * Declares the write operations serializers use to emit field values, raw bytes, strings and
 * nested messages. It also offers static helpers that compute how many bytes a varint or a
 * length-prefixed message takes. Subclasses report the room they have left through spaceLeft, and
 * checkFullyWritten compares that value with zero after a fixed-size write to confirm the target
 * was filled exactly.
 */
package unnamed;

import java.io.IOException;

public abstract class CodedOutput extends AbstractHasher {
    /**
     * The value is read once when the class initialises; as a static final primitive, it does not
     * follow later changes to PlatformSupport.supported.
     */
    public static final boolean PLATFORM_SUPPORTED = PlatformSupport.supported;

    public OutputAdapter adapter;

    // not usable: always fails
    public CodedOutput() {
        super(0);
        throw null;
    }

    public abstract void writeTag(int i, int i2) throws IOException;

    public abstract void writeInt32(int i, int i2) throws IOException;

    public abstract void writeUInt32(int i, int i2) throws IOException;

    public abstract void writeFixed32(int i, int i2) throws IOException;

    public abstract void writeUInt64(int i, long j) throws IOException;

    public abstract void writeFixed64(int i, long j) throws IOException;

    public abstract void writeBool(int i, boolean z) throws IOException;

    public abstract void writeString(int i, String str) throws IOException;

    public abstract void writeBytes(int i, ByteString2 byteString2) throws IOException;

    public abstract void writeBytesNoTag(ByteString2 byteString2) throws IOException;

    public abstract void writeByteArray(int i, byte[] bytes) throws IOException;

    public abstract void writeMessage(int i, SerializableMessage message) throws IOException;

    public abstract void writeMessageSetBytes(int i, ByteString2 byteString2) throws IOException;

    public abstract void writeMessageNoTag(SerializableMessage message) throws IOException;

    public abstract void writeRawByte(byte b) throws IOException;

    public abstract void writeInt32NoTag(int i) throws IOException;

    public abstract void writeUInt32NoTag(int i) throws IOException;

    public abstract void writeFixed32NoTag(int i) throws IOException;

    public abstract void writeUInt64NoTag(long j) throws IOException;

    public abstract void writeFixed64NoTag(long j) throws IOException;

    public abstract void writeStringNoTag(String str) throws IOException;

    /**
     * Gives the bytes still free in a fixed-size target; it becomes negative once more was written
     * than the target holds.
     */
    public abstract int spaceLeft();

    public CodedOutput(int i) {
        super(i);
    }

    public final void checkFullyWritten() {
        if (spaceLeft() > 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
        if (spaceLeft() < 0) {
            throw new IllegalStateException("Wrote more data than expected.");
        }
    }

    // number of bytes needed to encode the value as a varint
    public static int varintSize32(int i) {
        // For example, 0 has 32 leading zeros, so 352 minus 288 is 64, which shifted right by 6
        // gives 1. 300 has 23 leading zeros, giving 145 and then 2. Any negative int has no
        // leading zeros and takes 5.
        return (352 - (Integer.numberOfLeadingZeros(i) * 9)) >>> 6;
    }

    public static int varintSize64(long j) {
        // Uses the same scheme for 64 bits: 0 gives 1 byte, and any negative long gives 640 >>> 6,
        // which is 10 bytes.
        return (640 - (Long.numberOfLeadingZeros(j) * 9)) >>> 6;
    }

    public static int lengthDelimitedSize(SerializableMessage message) {
        int size = message.getSerializedSize();
        // For example, a 200-byte message needs a 2-byte length prefix, 202 bytes in all.
        return varintSize32(size) + size;
    }
}
