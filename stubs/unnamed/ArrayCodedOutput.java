// Stand-in for protobuf-lite CodedOutputStream.ArrayEncoder (library fragment; only the members its callers use).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ArrayCodedOutput extends CodedOutput {
    public byte[] buffer;
    public int position;
    public int limit;

    public ArrayCodedOutput(byte[] buffer, int length) {
        super(0);
        this.buffer = buffer;
        this.limit = length;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        if (length > limit - position) {
            throw new IOException("Out of space: position " + position + ", limit " + limit + ", length " + length);
        }
        System.arraycopy(bytes, offset, buffer, position, length);
        position += length;
    }

    @Override
    public void writeRawByte(byte b) throws IOException {
        write(new byte[] {b}, 0, 1);
    }

    @Override
    public void writeTag(int number, int wireType) throws IOException {
        writeUInt32NoTag((number << 3) | wireType);
    }

    @Override
    public void writeInt32(int number, int value) throws IOException {
        writeTag(number, 0);
        writeInt32NoTag(value);
    }

    @Override
    public void writeUInt32(int number, int value) throws IOException {
        writeTag(number, 0);
        writeUInt32NoTag(value);
    }

    @Override
    public void writeFixed32(int number, int value) throws IOException {
        writeTag(number, 5);
        writeFixed32NoTag(value);
    }

    @Override
    public void writeUInt64(int number, long value) throws IOException {
        writeTag(number, 0);
        writeUInt64NoTag(value);
    }

    @Override
    public void writeFixed64(int number, long value) throws IOException {
        writeTag(number, 1);
        writeFixed64NoTag(value);
    }

    @Override
    public void writeBool(int number, boolean value) throws IOException {
        writeTag(number, 0);
        writeRawByte((byte) (value ? 1 : 0));
    }

    @Override
    public void writeString(int number, String value) throws IOException {
        writeTag(number, 2);
        writeStringNoTag(value);
    }

    @Override
    public void writeBytes(int number, ByteString2 value) throws IOException {
        writeTag(number, 2);
        writeBytesNoTag(value);
    }

    @Override
    public void writeBytesNoTag(ByteString2 value) throws IOException {
        writeUInt32NoTag(value.size());
        value.writeTo(this);
    }

    @Override
    public void writeByteArray(int number, byte[] value) throws IOException {
        writeTag(number, 2);
        writeUInt32NoTag(value.length);
        write(value, 0, value.length);
    }

    @Override
    public void writeMessage(int number, SerializableMessage value) throws IOException {
        writeTag(number, 2);
        writeMessageNoTag(value);
    }

    @Override
    public void writeMessageSetBytes(int number, ByteString2 value) throws IOException {
        writeTag(1, 3);
        writeUInt32(2, number);
        writeBytes(3, value);
        writeTag(1, 4);
    }

    @Override
    public void writeMessageNoTag(SerializableMessage value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        value.writeTo(out);
        writeUInt32NoTag(out.size());
        write(out.toByteArray(), 0, out.size());
    }

    @Override
    public void writeInt32NoTag(int value) throws IOException {
        if (value >= 0) {
            writeUInt32NoTag(value);
        } else {
            writeUInt64NoTag(value);
        }
    }

    @Override
    public void writeUInt32NoTag(int value) throws IOException {
        writeUInt64NoTag(value & 0xFFFFFFFFL);
    }

    @Override
    public void writeFixed32NoTag(int value) throws IOException {
        for (int i = 0; i < 4; i++) {
            writeRawByte((byte) (value >> (8 * i)));
        }
    }

    @Override
    public void writeUInt64NoTag(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            writeRawByte((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeRawByte((byte) value);
    }

    @Override
    public void writeFixed64NoTag(long value) throws IOException {
        for (int i = 0; i < 8; i++) {
            writeRawByte((byte) (value >> (8 * i)));
        }
    }

    @Override
    public void writeStringNoTag(String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeUInt32NoTag(bytes.length);
        write(bytes, 0, bytes.length);
    }

    @Override
    public int spaceLeft() {
        return limit - position;
    }
}
