package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Mastercard alternate contactless application of a card profile.
 */
interface AlternateContactlessData {

    byte[] getAid();

    byte[] getPaymentFci();

    byte[] getGpoResponse();

    byte[] getCvrMaskAnd();

    @Nullable
    byte[] getCiacDecline();
}
