package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;

/**
 * The UCAF data of a remote payment, as Base64 text: version (00 V0, 01 V0+), PAN sequence number,
 * ATC, unpredictable number, the UMD (or random) cryptogram and the first 4 MD cryptogram bytes.
 */
public final class UcafBuilder {
    private final MChipByteArray ucaf;

    public UcafBuilder(final MChipByteArray psn, final MChipByteArray cryptogram, final MChipByteArray mdCryptogram,
                       final MChipByteArray cvr, final AtcHolder atc, final IntegerData unpredictableNumber,
                       final Tlv aip, final CryptogramContext context, final UcafVersion version) {
        final byte[] md = mdCryptogram.getBytes();
        ucaf = md.length < 4 ? null : MChipByteArray.of(version == UcafVersion.V0_PLUS ? (byte) 1 : (byte) 0)
                .appendBytes(psn.isEmpty() ? MChipByteArray.get(1) : MChipByteArray.of(psn.getByte(psn.getLength() - 1)))
                .appendBytes((MChipByteArray) atc.value).appendBytes(unpredictableNumber.encode()).appendBytes(cryptogram)
                .appendBytes(MChipByteArray.of(new byte[]{md[0], md[1], md[2], md[3]}));
    }

    /**
     * @throws ParseException2 when the MD cryptogram is shorter than 4 bytes
     */
    public MChipByteArray build() throws ParseException2 {
        if (ucaf == null) {
            throw new ParseException2("MD cryptogram shorter than 4 bytes");
        }
        return MChipByteArray.of(ucaf.toBase64String().getBytes());
    }
}
