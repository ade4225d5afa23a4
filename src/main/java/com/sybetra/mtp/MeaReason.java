/*
 * Maps reason strings onto named constants by a case-insensitive name lookup.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
enum MeaReason
{
    CONTEXT_NOT_MATCHING,
    CREDENTIALS_NOT_ACCESSIBLE_WITHOUT_CDCVM,
    CREDENTIALS_NOT_AVAILABLE,
    INSUFFICIENT_CDCVM,
    INSUFFICIENT_POI_AUTHENTICATION,
    MISSING_CDCVM,
    MISSING_CONSENT,
    TRANSACTION_CONDITIONS_NOT_ALLOWED,
    UNSUPPORTED_TRANSIT;

    /**
     * Scans values() and returns the constant whose name matches ignoring case; for example,
     * "missing_consent" gives MISSING_CONSENT. No match, including a null input, gives null.
     */
    @Nullable
    public static MeaReason getReason(final String reason)
    {
        for (final MeaReason meaReason : values())
        {
            if (meaReason.name().equalsIgnoreCase(reason))
            {
                return meaReason;
            }
        }

        return null;
    }
}
