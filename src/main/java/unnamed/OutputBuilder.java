package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The data of a QR code payment: of the values given, in order, the byte values as they are and
 * the data elements as TLVs.
 */
public final class OutputBuilder {
    private final Object[] values;

    public OutputBuilder(final Object... values) {
        this.values = values;
    }

    public MChipByteArray build() throws ParseException2, AipException {
        final MChipByteArray data = MChipByteArray.get(0);
        for (final Object value : values) {
            if (value instanceof MChipByteArray) {
                data.appendBytes((MChipByteArray) value);
            } else if (value instanceof TagElement) {
                data.appendBytes(new Tlv(((TagElement<?>) value).getTag(), ((TagElement<?>) value).encode()).encode());
            }
        }
        return data;
    }
}
