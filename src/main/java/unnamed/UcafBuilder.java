package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;

/**
 * The UCAF data of a remote payment: version (00 V0, 01 V0+), PAN sequence number, ATC,
 * unpredictable number, the UMD (or random) cryptogram and the first 4 bytes of the MD cryptogram,
 * as Base64 text.
 */
public final class UcafBuilder {
    private final MChipByteArray psn;
    private final MChipByteArray cryptogram;
    private final MChipByteArray mdCryptogram;
    private final AtcHolder atc;
    private final IntegerData unpredictableNumber;
    private final UcafVersion version;

    public UcafBuilder(final MChipByteArray psn, final MChipByteArray cryptogram, final MChipByteArray mdCryptogram,
                       final MChipByteArray cvr, final AtcHolder atc, final IntegerData unpredictableNumber,
                       final Tlv aip, final CryptogramContext context, final UcafVersion version) {
        this.psn = psn;
        this.cryptogram = cryptogram;
        this.mdCryptogram = mdCryptogram;
        this.atc = atc;
        this.unpredictableNumber = unpredictableNumber;
        this.version = version;
    }

    /**
     * @throws ParseException2 when the MD cryptogram is shorter than 4 bytes
     */
    public MChipByteArray build() throws ParseException2 {
        if (mdCryptogram.getLength() < 4) {
            throw new ParseException2("MD cryptogram shorter than 4 bytes");
        }
        final byte[] md = mdCryptogram.getBytes();
        final MChipByteArray ucaf = MChipByteArray.of(version == UcafVersion.V0_PLUS ? (byte) 1 : (byte) 0)
                .appendBytes(psn.isEmpty() ? MChipByteArray.get(1) : MChipByteArray.of(psn.getByte(psn.getLength() - 1)))
                .appendBytes((MChipByteArray) atc.value)
                .appendBytes(unpredictableNumber.encode())
                .appendBytes(cryptogram)
                .appendBytes(MChipByteArray.of(new byte[]{md[0], md[1], md[2], md[3]}));
        return MChipByteArray.of(ucaf.toBase64String().getBytes());
    }
}
