package unnamed;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;

import java.util.ArrayList;

/**
 * Runs the rules of a transaction and chooses the key of its second cryptogram.
 */
public final class AssessmentEngine {

    /**
     * The reasons of every rule the transaction breaks, rule by rule.
     */
    public static ArrayList<Reason> assess(final ArrayList rules, final WalletTransactionRangeResolver context) {
        final ArrayList<Reason> reasons = new ArrayList<>();
        if (rules != null) {
            for (final Object rule : rules) {
                reasons.addAll(((RangeValidator) rule).validate(context));
            }
        }
        return reasons;
    }

    /**
     * UMD when the UMD cryptogram may be valid: always with ALWAYS_GENERATE_VALID_UMD, and with
     * GENERATE_VALID_UMD_ON_CDCVM after a CDCVM; RANDOM otherwise, so the issuer cannot verify
     * the UMD part.
     */
    public static KeyType selectKeyType(final int outcome, final UmdGeneration umdGeneration) {
        if (umdGeneration == UmdGeneration.ALWAYS_GENERATE_VALID_UMD
                || umdGeneration == UmdGeneration.GENERATE_VALID_UMD_ON_CDCVM
                && outcome == CardVerificationResults.OUTCOME_ONLINE_AFTER_CDCVM) {
            return KeyType.UMD;
        }
        return KeyType.RANDOM;
    }
}
