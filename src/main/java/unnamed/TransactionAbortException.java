/*
 * A checked exception for an aborted transaction that carries either an AbortReason set directly
 * or an ErrorReason to be translated. Each constructor fills exactly one of abortReason and
 * profileError, and the message is that reason's toString unless a text is passed. getAbortReason
 * returns abortReason when it is present and otherwise maps profileError to CARD_ERROR,
 * WALLET_CANCEL_REQUEST or TERMINAL_ERROR. checkProfile and verifyNotDeclined do nothing here, so
 * subclasses can override them with their declared exceptions.
 */
package unnamed;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AbortReason;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;
import com.sylatix.mchipengine.walletinterface.walletexceptions.TransactionDeclinedException;

public class TransactionAbortException extends Exception {
    /**
     * This field is non-null only through the AbortReason constructors or a later write, and when
     * set it wins over any mapping in getAbortReason.
     */
    public AbortReason abortReason;
    /**
     * Set by the ErrorReason constructors and consulted only when abortReason is null.
     */
    public ErrorReason profileError;

    public TransactionAbortException(ErrorReason errorReason) {
        // A null errorReason throws NullPointerException here through toString.
        super(errorReason.toString());
        this.profileError = errorReason;
    }

    /**
     * Empty here, so calling it on this class never throws.
     */
    public void checkProfile() throws InvalidProfileException {
    }

    public final AbortReason getAbortReason() {
        AbortReason abortReason = this.abortReason;
        if (abortReason != null) {
            return abortReason;
        }
        // Reached only when abortReason is null. If profileError is also null, as after an
        // AbortReason constructor received null, switching on it throws NullPointerException.
        switch (this.profileError) {
            case TRANSACTION_MANAGER_IS_BUSY:
            case ERROR_NULL_DATA_SUPPLIED:
            case ERROR_MISSING_CDOL1_DATA:
            case ERROR_MISSING_UDOL_DATA:
            case ERROR_PROFILE_HAS_INVALID_FCI_DATA:
            case ERROR_EMPTY_CARD_PROFILE_PROVIDED:
            case ERROR_MISSING_PROFILE_CAPABILITIES:
            case ERROR_PROFILE_DOES_NOT_SUPPORT_DSRP_TRANSACTIONS:
            case ERROR_PROFILE_DOES_NOT_SUPPORT_CONTACTLESS_TRANSACTIONS:
            case ERROR_MISSING_DRSP_PROFILE_DATA:
            case ERROR_MISSING_CONTACTLESS_PROFILE_DATA:
            case ERROR_MISSING_PRIMARY_AID_DATA_IN_PROFILE:
            case ERROR_MISSING_ALTERNATE_AID_DATA_IN_PROFILE:
            case ERROR_MISSING_AID_IN_PROFILE:
            case ERROR_MISSING_CVR_MASK_IN_PROFILE:
            case ERROR_MISSING_GPO_RESPONSE_IN_PROFILE:
            case ERROR_MISSING_PAYMENT_FCI_IN_PROFILE:
            case ERROR_MISSING_CURRENCY_CODE_IN_PROFILE:
            case ERROR_MISSING_TRACK_CONSTRUCTION_DATA:
            case ERROR_BADLY_FORMED_TRACK_CONSTRUCTION_DATA:
            case ERROR_MISSING_ICC_PRIVATE_KEY:
            case ERROR_MISSING_ISSUER_APPLICATION_DATA:
            case ERROR_MISSING_PPSE_FCI:
            case ERROR_MISSING_PIN_IV_CVC3_TRACK2:
            case ERROR_MISSING_PAN:
            case ERROR_MISSING_CARD_COUNTRY_CODE_PAN:
            case ERROR_MISSING_EXPIRATION_DATE:
            case ERROR_MISSING_TRACK2_EQUIVALENT_DATA:
            case ERROR_MISSING_AIP:
            case ERROR_MISSING_PAN_SEQUENCE_NUMBER:
            case ERROR_MISSING_DECLINE_CONDITIONS:
            case ERROR_MISSING_CARD_COUNTRY_CODE:
            case ERROR_MISSING_PAYMENT_ACCOUNT_REFERENCE:
            case ERROR_PROFILE_HAS_INVALID_GPO_DATA:
            case ERROR_MISSING_RECORD_DATA:
            case ERROR_NULL_COMMON_DATA_SUPPLIED:
            case ERROR_NULL_ALTERNATE_AID_SUPPLIED:
            case ERROR_MISSING_CDOL1_RELATED_LENGTH:
            case ERROR_ISSUER_APPLICATION_DATA_TOO_SHORT:
            case NO_VALID_CREDENTIALS:
                // Covers profile, card-data and credential problems. This group returns the same
                // value as default, so any ErrorReason missing from the two other groups also
                // counts as CARD_ERROR; for example, ERROR_MISSING_PAN gives CARD_ERROR.
                return AbortReason.CARD_ERROR;
            case TRANSACTION_STOPPED_BY_WALLET:
                // The only ErrorReason that maps to a wallet cancellation.
                return AbortReason.WALLET_CANCEL_REQUEST;
            case TERMINAL_INACTIVITY_TIMEOUT:
            case WRONG_COMMAND_LENGTH:
            case ERROR_INVALID_APDU_CASE:
            case INSTRUCTION_CODE_NOT_SUPPORTED:
            case CLASS_NOT_SUPPORTED:
            case WRONG_P1P2_PARAMETERS:
            case INVALID_LC_BYTE:
            case INVALID_LE_BYTE:
            case INVALID_APDU_CASE:
            case FILE_NOT_FOUND:
            case CONDITIONS_OF_USE_NOT_SATISFIED:
            case ERROR_INPUT_TAG_IS_WRONG_LENGTH:
            case ERROR_OUTPUT_DATA_IS_WRONG_LENGTH:
            case MISSING_TERMINAL_DATA_ELEMENT:
            case TRANSACTION_NOT_ALLOWED_ON_OFFLINE_TERMINAL:
            case MISSING_TRANSACTION_OUTPUT_DATA:
            case MISSING_TRANSACTION_DATA_MANAGER:
            case INVALID_RECORD_NO:
            case RECORD_NOT_FOUND:
            case TRANSIT_IS_NOT_SUPPORTED:
            case COMMAND_INCOMPATIBLE:
            case TERMINAL_REQUESTED_DECLINE:
            case ERROR_NULL_PROFILE_SUPPLIED:
            case ATTEMPT_TO_SET_INVALID_CRYPTOGRAM_TYPE_IN_CVR:
                // Covers command, terminal-data and timeout conditions; for example,
                // INVALID_LE_BYTE gives TERMINAL_ERROR. ERROR_NULL_PROFILE_SUPPLIED lands here
                // too, while the other null-data errors above map to CARD_ERROR.
                return AbortReason.TERMINAL_ERROR;
            default:
                return AbortReason.CARD_ERROR;
        }
    }

    /**
     * Like checkProfile, this is a no-op here that never throws.
     */
    public void verifyNotDeclined() throws TransactionDeclinedException {
    }

    /**
     * Takes custom message text; abortReason stays null, so getAbortReason maps errorReason.
     */
    public TransactionAbortException(ErrorReason errorReason, String str) {
        super(str);
        this.profileError = errorReason;
    }

    public TransactionAbortException(AbortReason abortReason) {
        super(abortReason.toString());
        this.abortReason = abortReason;
    }

    /**
     * Takes custom message text; profileError stays null, so getAbortReason returns abortReason
     * directly.
     */
    public TransactionAbortException(AbortReason abortReason, String str) {
        super(str);
        this.abortReason = abortReason;
    }
}
