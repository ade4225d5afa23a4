package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Checked SDK failure with an error code; details, where given, travel as the third value.
 */
public class MeaException extends MeaCheckedException
{
    public MeaException(String message, int errorCode)
    {
        super(message, errorCode);
    }

    public MeaException(String message, int errorCode, @Nullable String details)
    {
        super(message, errorCode, details);
    }
}
