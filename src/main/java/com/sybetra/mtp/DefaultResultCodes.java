package com.sybetra.mtp;

/**
 * Every failure kind shares code 501. getNoValue and getNoLimit both use -1 as a sentinel.
 */
class DefaultResultCodes implements IntProvider
{
    @Override
    public int getFailedCode()
    {
        return 501;
    }

    @Override
    public int getTimeoutCode()
    {
        return 501;
    }

    @Override
    public int getRejectedCode()
    {
        return 501;
    }

    @Override
    public int getInvalidCode()
    {
        return 501;
    }

    @Override
    public int getErrorCode()
    {
        return 501;
    }


    @Override
    public int getNoValue()
    {
        return -1;
    }


    @Override
    public int getNoLimit()
    {
        return -1;
    }
}
