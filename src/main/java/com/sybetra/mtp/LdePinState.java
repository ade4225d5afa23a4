package com.sybetra.mtp;

/**
 * Whether a wallet or card PIN is set, stored by its numeric code.
 */
enum LdePinState
{
    PIN_NOT_SET(0),
    PIN_SET(1);

    private final int code;

    LdePinState(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * An unknown code, such as a missing preference, reads as PIN_NOT_SET.
     */
    public static LdePinState fromCode(int code)
    {
        return code == PIN_SET.code ? PIN_SET : PIN_NOT_SET;
    }
}
