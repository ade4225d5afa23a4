package com.sybetra.mtp;

/**
 * Success, retry and abort share 1001, and not-found, unknown and error share -1, so callers
 * cannot tell those apart by value.
 */
class DefaultStatusCodes3 implements IntProvider {
    @Override
    public int getSuccessCode() {
        return 1001;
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
        return 1001;
    }

    @Override
    public int getAbortCode() {
        return 1001;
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
