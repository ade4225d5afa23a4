/*
 * Error for an attached debugger; it passes code 106 and the optional details to MeaException.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class DebuggerAttachedException extends MeaException
{
    public DebuggerAttachedException(@Nullable final String details)
    {
        super("Debugger is attached.", 106, details);
    }
}
