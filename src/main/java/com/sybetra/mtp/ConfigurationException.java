/*
 * Checked exception for configuration failures; both constructors fix the code at 501, and the
 * second adds an optional message.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class ConfigurationException extends MeaCheckedException {

    public ConfigurationException(final String details)
    {
        super(details, 501);
    }

    public ConfigurationException(final String details, @Nullable final String message)
    {
        super(details, 501, message);
    }
}
