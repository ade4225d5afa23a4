package com.sybetra.mtp;

/**
 * Success and timeout both return 1002 and every other code is -1, so callers cannot tell them
 * apart by value.
 */
class AlternateStatusCodes implements IntProvider {
    @Override
    public int getSuccessCode() {
        return 1002;
    }

    @Override
    public int getNotFoundCode() {
        return -1;
    }

    @Override
    public int getTimeoutCode() {
        return 1002;
    }

    @Override
    public int getRetryCode() {
        return -1;
    }

    @Override
    public int getAbortCode() {
        return -1;
    }

    @Override
    public int getUnknownCode() {
        return -1;
    }

    @Override
    public int getErrorCode() {
        return -1;
    }
}
