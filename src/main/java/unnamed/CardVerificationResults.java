package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The card verification results (CVR, 6 bytes in value), part of the issuer application data.
 * Byte 0 holds the kind of cryptogram returned (bits 0x30: 00 AAC, 0x20 ARQC) and 0x80 when no
 * second GENERATE AC is requested, byte 1 the key bits taken from the IAD, byte 3 the domestic
 * (0x02) or international (0x04) flag and the CDCVM-performed flag (0x01), byte 4 a copy of
 * POSCII byte 1, byte 5 the QRC marker (0x03).
 */
public final class CardVerificationResults extends BaseSession {
    // Outcomes given to applyOutcome
    public static final int OUTCOME_DECLINE = 1;
    public static final int OUTCOME_ONLINE = 2;
    public static final int OUTCOME_ONLINE_AFTER_CDCVM = 3;

    public CardVerificationResults(final int slot) {
        super(slot);
    }

    private MChipByteArray cvr() {
        return (MChipByteArray) value;
    }

    public void setDomestic(final boolean domestic) {
        cvr().setByte(3, (byte) ((cvr().getByte(3) & ~0x06) | (domestic ? 0x02 : 0x04)));
        ((Logger3) logger).d("CVR setDomestic %s, new cvr=%s", domestic, cvr().toBinaryString());
    }

    // Per outcome (from 1): 1 when prepareOutcome comes before applyOutcome
    public static final class OutcomeSwitch {
        public static final int[] MAP = {0, 0, 1};
    }

    /**
     * Records that the CDCVM was performed.
     */
    public void prepareOutcome() {
        cvr().setByte(3, (byte) (cvr().getByte(3) | 0x01));
    }

    /**
     * Records the cryptogram kind the outcome returns: AAC for a decline, ARQC otherwise.
     */
    public void applyOutcome(final int outcome) {
        final MChipByteArray cvr = cvr();
        cvr.setByte(0, (byte) ((cvr.getByte(0) & ~0x30) | (outcome == OUTCOME_DECLINE ? 0x00 : 0x20)));
        ((Logger3) logger).d("CVR applyOutcome %s, new cvr=%s", outcome, cvr.toBinaryString());
    }

    /**
     * Records that no second GENERATE AC is requested.
     */
    public void finish() {
        cvr().setByte(0, (byte) (cvr().getByte(0) | 0x80));
    }

    public void setPosciiData(final MChipByteArray poscii) {
        if (poscii != null && poscii.getLength() > 1) {
            cvr().setByte(4, poscii.getByte(1));
        }
    }
}
