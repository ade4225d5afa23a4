/*
 * Fallback ResultCodes without state: codes A through E return 501, and F and G return -1.
 */
package com.sybetra.mtp;

class DefaultResultCodes implements ResultCodes
{
    @Override
    public int getErrorCodeA()
    {
        return 501;
    }

    @Override
    public int getErrorCodeB()
    {
        return 501;
    }

    @Override
    public int getErrorCodeC()
    {
        return 501;
    }

    @Override
    public int getErrorCodeD()
    {
        return 501;
    }

    @Override
    public int getErrorCodeE()
    {
        return 501;
    }


    @Override
    public int getErrorCodeF()
    {
        return -1;
    }


    @Override
    public int getErrorCodeG()
    {
        return -1;
    }
}
