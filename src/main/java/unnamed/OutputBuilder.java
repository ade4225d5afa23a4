package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The data of a QR code payment: the values given, in order: byte values as they are, data
 * elements as TLVs, the ATC, the issuer application data and the CID as their bytes.
 */
public final class OutputBuilder {
    private final Object[] values;

    public OutputBuilder(final Object... values) {
        this.values = values;
    }

    public MChipByteArray build() throws ParseException2, AipException, MessageException {
        final MChipByteArray data = MChipByteArray.get(0);
        for (final Object value : values) {
            if (value instanceof MChipByteArray) {
                data.appendBytes((MChipByteArray) value);
            } else if (value instanceof TagElement) {
                data.appendBytes(new Tlv(((TagElement<?>) value).getTag(), ((TagElement<?>) value).encode()).encode());
            } else if (value instanceof AtcHolder) {
                data.appendBytes((MChipByteArray) ((AtcHolder) value).value);
            } else if (value instanceof CryptogramContext) {
                data.appendBytes(((CryptogramContext) value).issuerApplicationData);
            } else if (value instanceof CidSecureState) {
                data.appendBytes(((CidSecureState) value).getCidValue());
            }
        }
        return data;
    }
}
