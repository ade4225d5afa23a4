package com.sybetra.mtp;

/**
 * Returns -1 from every getter.
 */
class UnsetIntProvider implements IntProvider
{
    @Override
    public int getFirstValue()
    {
        return -1;
    }

    @Override
    public int getSecondValue()
    {
        return -1;
    }

    @Override
    public int getThirdValue()
    {
        return -1;
    }

    @Override
    public int getFourthValue()
    {
        return -1;
    }

    @Override
    public int getFifthValue()
    {
        return -1;
    }

    @Override
    public int getSixthValue()
    {
        return -1;
    }

    @Override
    public int getSeventhValue()
    {
        return -1;
    }
}
