package com.sybetra.mtp;

/**
 * Fixed codes: primary, timeout, retry and decline all give 1001. Fallback, unknown and none give
 * -1.
 */
class DefaultResponseCodes implements IntProvider
{

    public DefaultResponseCodes()
    {
    }

    @Override
    public int getPrimaryCode()
    {
        return 1001;
    }

    @Override
    public int getFallbackCode()
    {
        return -1;
    }

    @Override
    public int getTimeoutCode()
    {
        return 1001;
    }

    @Override
    public int getRetryCode()
    {
        return 1001;
    }

    @Override
    public int getDeclineCode()
    {
        return 1001;
    }

    @Override
    public int getUnknownCode()
    {
        return -1;
    }

    @Override
    public int getNoneCode()
    {
        return -1;
    }
}
