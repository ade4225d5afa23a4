/*
 * Supplies fixed result codes with no state or input: the A, C, D and E getters return 1001, and
 * the B, F and G getters return -1.
 */
package com.sybetra.mtp;

class DefaultResponseCodes implements ResultCodes
{

    public DefaultResponseCodes()
    {
    }

    @Override
    public int getErrorCodeA()
    {
        return 1001;
    }

    @Override
    public int getErrorCodeB()
    {
        return -1;
    }

    @Override
    public int getErrorCodeC()
    {
        return 1001;
    }

    @Override
    public int getErrorCodeD()
    {
        return 1001;
    }

    @Override
    public int getErrorCodeE()
    {
        return 1001;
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
