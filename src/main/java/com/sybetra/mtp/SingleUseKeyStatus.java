package com.sybetra.mtp;

/**
 * State of one single-use payment credential, stored by its numeric value.
 */
enum SingleUseKeyStatus
{
    UNKNOWN(0),
    UNUSED_ACTIVE(1),
    UNUSED_DISCARDED(2),
    USED_FOR_CONTACTLESS(3),
    USED_FOR_DSRP(4);

    private final int value;

    SingleUseKeyStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * An unknown value reads as UNKNOWN.
     */
    public static SingleUseKeyStatus fromValue(int value)
    {
        for (SingleUseKeyStatus status : values())
        {
            if (status.value == value)
            {
                return status;
            }
        }
        return UNKNOWN;
    }
}
