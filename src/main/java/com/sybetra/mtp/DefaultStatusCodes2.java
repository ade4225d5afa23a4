package com.sybetra.mtp;

/**
 * Every error getter returns the same 1004, so callers cannot tell these errors apart by code.
 * Only getNoErrorCode differs, returning -1.
 */
class DefaultStatusCodes2 implements ResultCodes {

    @Override
    public int getCardNotFoundCode() {
        return 1004;
    }

    @Override
    public int getCardBlockedCode() {
        return 1004;
    }

    @Override
    public int getCardExpiredCode() {
        return 1004;
    }

    @Override
    public int getCardInvalidCode() {
        return 1004;
    }

    @Override
    public int getPinErrorCode() {
        return 1004;
    }

    @Override
    public int getNetworkErrorCode() {
        return 1004;
    }

    @Override
    public int getNoErrorCode() {
        return -1;
    }
}
