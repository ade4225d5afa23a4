package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * CDCVM by mobile PIN. The PIN check reports through onStateChanged; whether a given card may
 * then pay is decided by isCdcvmAllowed.
 */
abstract class CdcvmVerifier extends BaseTransactionHandler {

    /**
     * Set when a verified mobile PIN has been reported, cleared by reset.
     */
    protected boolean cdcvmVerified;

    public abstract boolean isCdcvmAllowed(CardOperations cardOperations);

    public void reset() {
        cdcvmVerified = false;
    }

    @Override
    public void onStateChanged(@Nullable ByteArrayValue2 verifiedPin) {
        cdcvmVerified = verifiedPin != null;
    }

    @Override
    public boolean canUseCard(@Nullable CardOperations card) {
        final boolean allow = isCdcvmAllowed(card);
        setFinished(allow);
        return allow;
    }

    @Override
    public boolean isCdCvmEnabled() {
        return true;
    }

    @Override
    public long getLastUpdate() {
        return AuthenticationState2.getLastAuthTime();
    }

    @Nullable
    @Override
    public CardKind getResult() {
        return null;
    }

    /**
     * An online authorization keeps the verification but counts the transaction; an offline
     * outcome or a decline changes nothing; anything else ends the verification.
     */
    @Override
    public void onOutcome(MeaTransactionOutcome outcome) {
        switch (outcome) {
            case AUTHORIZE_ONLINE:
                AuthenticationState2.clearTransactionCount();
                break;
            case AUTHENTICATE_OFFLINE:
            case DECLINE_BY_CARD:
            case DECLINE_BY_TERMINAL:
                break;
            default:
                onFinish();
                break;
        }
        setFinished(false);
    }

    @Override
    public void onFinish() {
        reset();
        AuthenticationState2.resetAuthState();
    }
}
