package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.LinkedHashMap;

/**
 * One BER-TLV data object: a tag and its value. A template (constructed tag) can be built from
 * its child objects.
 */
public final class Tlv {
    private static final MChipByteArray AIP_TAG = MChipByteArray.of((byte) 0x82);

    public final MChipByteArray tag;
    public final MChipByteArray value;

    /**
     * @throws TagMissingException when the tag is null or empty
     * @throws ParseException2     when the tag is not a well-formed BER tag
     * @throws AipException        when the tag is the AIP (82) and the value is not 2 bytes
     * @throws MessageException    when the value is longer than 65535 bytes
     */
    public Tlv(final MChipByteArray tag, final MChipByteArray value)
            throws ParseException2, AipException, MessageException {
        if (tag == null || tag.isEmpty()) {
            throw new TagMissingException("Tag is missing");
        }
        if (tagLength(tag.getBytes(), 0) != tag.getLength()) {
            throw new ParseException2("Malformed tag " + tag);
        }
        final MChipByteArray data = value == null ? MChipByteArray.get(0) : value;
        if (AIP_TAG.isEqual(tag) && data.getLength() != 2) {
            throw new AipException("AIP must be 2 bytes, not " + data.getLength());
        }
        if (data.getLength() > 0xFFFF) {
            throw new MessageException("Value of " + tag + " is too long");
        }
        this.tag = tag;
        this.value = data;
    }

    /**
     * A template whose value is the encoding of the children, in order.
     */
    public Tlv(final MChipByteArray tag, final Tlv[] children)
            throws ParseException2, AipException, MessageException {
        this(tag, concat(children));
    }

    private static MChipByteArray concat(final Tlv[] children) {
        final MChipByteArray data = MChipByteArray.get(0);
        for (final Tlv child : children) {
            data.appendBytes(child.encode());
        }
        return data;
    }

    /**
     * Tag, length (BER short or long form) and value.
     */
    public MChipByteArray encode() {
        final int length = value.getLength();
        final MChipByteArray lengthBytes;
        if (length < 0x80) {
            lengthBytes = MChipByteArray.of((byte) length);
        } else if (length < 0x100) {
            lengthBytes = MChipByteArray.of(new byte[]{(byte) 0x81, (byte) length});
        } else {
            lengthBytes = MChipByteArray.of(new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length});
        }
        return MChipByteArray.of(tag).appendBytes(lengthBytes).appendBytes(value);
    }

    /**
     * Number of tag bytes at offset, or -1 when the data ends inside the tag.
     */
    static int tagLength(final byte[] data, final int offset) {
        int index = offset;
        if (index >= data.length) {
            return -1;
        }
        if ((data[index++] & 0x1F) == 0x1F) {
            do {
                if (index >= data.length) {
                    return -1;
                }
            } while ((data[index++] & 0x80) != 0);
        }
        return index - offset;
    }

    /**
     * Reads the data object that starts at offset; padding bytes 00 and FF before it are skipped.
     * The number of bytes read (padding included) is put in consumed[0].
     */
    public static Tlv parse(final int offset, final byte[] data)
            throws ParseException2, AipException, MessageException {
        return parse(offset, data, new int[1]);
    }

    public static Tlv parse(final int offset, final byte[] data, final int[] consumed)
            throws ParseException2, AipException, MessageException {
        int index = offset;
        while (index < data.length && (data[index] == 0x00 || data[index] == (byte) 0xFF)) {
            index++;
        }
        final int tagLength = tagLength(data, index);
        if (tagLength < 0) {
            throw new ParseException2("Data ends inside a tag at " + index);
        }
        final byte[] tag = new byte[tagLength];
        System.arraycopy(data, index, tag, 0, tagLength);
        index += tagLength;
        if (index >= data.length) {
            throw new ParseException2("Missing length of tag " + MChipByteArray.of(tag));
        }
        int length = data[index++] & 0xFF;
        if (length > 0x80) {
            final int count = length & 0x7F;
            if (count > 2 || index + count > data.length) {
                throw new ParseException2("Bad length of tag " + MChipByteArray.of(tag));
            }
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (data[index++] & 0xFF);
            }
        } else if (length == 0x80) {
            throw new ParseException2("Indefinite length of tag " + MChipByteArray.of(tag));
        }
        if (index + length > data.length) {
            throw new ParseException2("Value of tag " + MChipByteArray.of(tag) + " runs past the data");
        }
        final byte[] value = new byte[length];
        System.arraycopy(data, index, value, 0, length);
        consumed[0] = index + length - offset;
        return new Tlv(MChipByteArray.of(tag), MChipByteArray.of(value));
    }

    public static LinkedHashMap<MChipByteArray, Tlv> parseAll(final MChipByteArray data)
            throws ParseException2, AipException, MessageException {
        return parseAll(data.getBytes());
    }

    /**
     * All data objects of the data, by tag (a repeated tag keeps the last value).
     */
    public static LinkedHashMap<MChipByteArray, Tlv> parseAll(final byte[] data)
            throws ParseException2, AipException, MessageException {
        final LinkedHashMap<MChipByteArray, Tlv> result = new LinkedHashMap<>();
        final int[] consumed = new int[1];
        int offset = 0;
        while (offset < data.length) {
            // Trailing padding ends the list
            boolean padding = true;
            for (int i = offset; i < data.length && padding; i++) {
                padding = data[i] == 0x00 || data[i] == (byte) 0xFF;
            }
            if (padding) {
                break;
            }
            final Tlv tlv = parse(offset, data, consumed);
            result.put(tlv.tag, tlv);
            offset += consumed[0];
        }
        return result;
    }

    @Override
    public String toString() {
        return tag + "=" + value;
    }
}
