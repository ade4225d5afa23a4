package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * What the terminal told about itself: its technology and the merchant name and location.
 */
interface AdviceContext {

    @Nullable
    MeaTerminalTechnology getTechnology();

    @Nullable
    byte[] getMerchantAndLocation();
}
