package com.sybetra.mtp;

/**
 * The call needs an unlocked device; code 501.
 */
public class MeaDeviceLockedException extends MeaCheckedException
{
    public MeaDeviceLockedException()
    {
        super("Device is locked.", 501);
    }
}
