/*
 * Exposes CD-CVM state (enabled, blocked, last update) and whether a card may be used.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

interface CdCvmStatus {

    boolean isCdCvmEnabled();

    boolean isCdCvmBlocked();

    long getLastUpdate();

    boolean canUseCard(@Nullable final CardOperations card);
}
