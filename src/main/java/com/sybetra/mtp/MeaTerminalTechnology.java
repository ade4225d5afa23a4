/*
 * Resolves a text value to one of four terminal technology constants by case-insensitive name
 * match, returning null when nothing matches, including a null value.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
enum MeaTerminalTechnology {
    CONTACTLESS_EMV,
    CONTACTLESS_MAGSTRIPE,
    DSRP_EMV,
    DSRP_UCAF;

    @Nullable
    public static MeaTerminalTechnology getTerminalTechnology(String value) {
        for (MeaTerminalTechnology technology : values()) {
            if (technology.name().equalsIgnoreCase(value)) {
                return technology;
            }
        }
        return null;
    }
}
