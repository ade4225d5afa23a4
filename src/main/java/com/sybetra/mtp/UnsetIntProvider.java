/*
 * ResultCodes implementation whose seven getters all return -1, the same value TransactionLogEntry
 * skips when naming error codes.
 */
package com.sybetra.mtp;

class UnsetIntProvider implements ResultCodes
{
    @Override
    public int getErrorCodeA()
    {
        return -1;
    }

    @Override
    public int getErrorCodeB()
    {
        return -1;
    }

    @Override
    public int getErrorCodeC()
    {
        return -1;
    }

    @Override
    public int getErrorCodeD()
    {
        return -1;
    }

    @Override
    public int getErrorCodeE()
    {
        return -1;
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
