/*
 * Keeps the chip state of one transaction: TLV values keyed by tag, plus POSCII, CVR and CID
 * holders. Each holder is rebuilt from scratch by its own method, which replaces the previous
 * object. applyAdvice and initCardVerificationResults build a byte array and then OR or mask bits
 * in its second byte. tlvByTag and logger are never created here, so callers must assign them
 * before calling putTlv.
 */
package unnamed;

import com.sylatix.mchipengine.assessment.MchipAdviceAndReasons;
import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Advice;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds raw TLV values and the POSCII, CVR and CID state of a transaction.
 */
public final class ChipSessionState {

    /**
     * When a tag equal to a stored one arrives, its TLV replaces the stored one, but the tag keeps
     * its original place in iteration order.
     */
    public LinkedHashMap<MChipByteArray, Tlv> tlvByTag;
    public Logger3 logger;
    public CardVerificationResults cardVerificationResults;
    public CidSecureState cardIdentifier;
    public WipeableSession posciiData;
    public ContextHolder3 terminalState;
    public AtcHolder atcHolder;

    public final void putTlv(final Tlv tlv) {
        logger.d("##O# Setting raw value, tlv=%s", tlv);
        tlvByTag.put(tlv.tag, tlv);
    }

    /**
     * Creates a fresh three-byte POSCII and sets the bit in its second byte
     * that matches the given advice.
     */
    public final void applyAdvice(final int verificationStatus, final Advice advice, final
    MchipAdviceAndReasons mchipAdviceAndReasons) {
        // Each call throws away the previous POSCII, so bits from earlier advice never carry over
        // into this one.
        final WipeableSession session = new WipeableSession(2);
        final MChipByteArray initial = MChipByteArray.get(3);
        session.value = initial;
        ((Logger3) session.logger).d("POSCII initialize %s", initial.toBinaryString());
        this.posciiData = session;

        switch (advice) {
            case DECLINE:
                final List<Reason> reasons = mchipAdviceAndReasons.getReasons();
                // With no reason list, a DECLINE leaves the fresh POSCII exactly as created.
                if (reasons == null) {
                    break;
                }
                if (reasons.contains(Reason.CONTEXT_NOT_MATCHING)) {
                    final MChipByteArray poscii = (MChipByteArray) posciiData.value;
                    // ORing with 8 sets bit 3 of byte 1 and keeps its other bits, e.g. 0x00
                    // becomes 0x08.
                    poscii.setByte(1, (byte) (poscii.getByte(1) | 8));
                    ((Logger3) posciiData.logger).d("POSCII indicateContextIsConflicting, new poscii=%s",
                            ((MChipByteArray) posciiData.value).toBinaryString());
                }
                break;

            case PROCEED: {
                // Under PROCEED, any other verification status leaves byte 1 unchanged.
                if (verificationStatus == AdviceFlags.PLAINTEXT_PIN_VERIFIED || verificationStatus ==
                        AdviceFlags.ENCIPHERED_PIN_VERIFIED) {
                    final MChipByteArray poscii = (MChipByteArray) posciiData.value;
                    // 0x10 sets bit 4, e.g. 0x00 becomes 0x10.
                    poscii.setByte(1, (byte) (poscii.getByte(1) | 0x10));

                    ((Logger3) posciiData.logger).d("POSCII indicateOfflinePinVerificationSuccessful, new poscii=%s",
                            ((MChipByteArray) posciiData.value).toBinaryString());
                }
                break;
            }
            case TRY_AGAIN: {
                final MChipByteArray poscii = (MChipByteArray) posciiData.value;
                // TRY_AGAIN sets bit 0 whatever the verification status or reasons are.
                poscii.setByte(1, (byte) (poscii.getByte(1) | 1));

                ((Logger3) posciiData.logger).d("POSCII indicateCdCvmRequired, new poscii=%s",
                        ((MChipByteArray) posciiData.value).toBinaryString());
                break;
            }
            // Any other advice keeps the POSCII just created.
            default:
                break;
        }
    }

    /**
     * Builds a six-byte CVR whose second byte holds the two low bits of
     * byte 3 of the given array.
     */
    public final void initCardVerificationResults(final MChipByteArray atr) {
        // Each call replaces the previous CVR object rather than updating it.
        final CardVerificationResults results = new CardVerificationResults(2);
        final MChipByteArray bits = MChipByteArray.get(6);
        results.value = bits;
        bits.setByte(1, atr.getByte(3));
        final MChipByteArray stored = (MChipByteArray) results.value;
        // Masking after the copy keeps only the two low bits, e.g. 0xB7 & 3 gives 0x03 and 0xB4 &
        // 3 gives 0x00.
        stored.setByte(1, (byte) (stored.getByte(1) & 3));
        ((Logger3) results.logger).d("CVR initialize %s",
                "[CardVerificationResultsModel=" + results.value + " bits="
                        + ((MChipByteArray) results.value).toBinaryString() + "]");
        this.cardVerificationResults = results;
    }

    public final void initCardIdentifier() {
        final CidSecureState cid = new CidSecureState(2);
        // The CID always starts at zero on each call.
        cid.value = 0;
        ((Logger3) cid.logger).d("CID initialize %02X", cid.value);
        this.cardIdentifier = cid;
    }

}
