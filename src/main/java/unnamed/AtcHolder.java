package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The application transaction counter (9F36) of the transaction: value holds it as MChipByteArray,
 * atc as bytes.
 */
public final class AtcHolder extends BaseSession {
    public final byte[] atc;

    /**
     * @throws ParseException2 when the counter is not 2 bytes
     */
    public AtcHolder(final byte[] atc) throws ParseException2 {
        super(0);
        if (atc == null || atc.length != 2) {
            throw new ParseException2("ATC must be 2 bytes");
        }
        this.atc = atc;
        this.value = MChipByteArray.of(atc);
    }
}
