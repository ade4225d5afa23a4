package com.sybetra.mtp;

/**
 * Version of a card profile; toString gives the version text that profiles carry.
 */
enum ProfileVersion
{
    V1("1.0"),
    V2("2.0");

    private final String text;

    ProfileVersion(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
