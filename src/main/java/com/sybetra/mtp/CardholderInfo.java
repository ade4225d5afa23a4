package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Cardholder verification settings and the account and product type of a card profile.
 */
interface CardholderInfo {

    @Nullable
    CardholderValidator[] getCardholderValidators();

    int getCvmResetTimeout();

    int getDualTapResetTimeout();

    @Nullable
    MeaCardAccountType getAccountType();

    @Nullable
    CardProductType getProductType();
}
