/*
 * Declares getters for a card's payment FCI, GPO response, card reference, nullable card info, AID
 * and card data.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

interface EmvCardInfo {

    byte[] getPaymentFci();

    byte[] getGpoResponse();

    String getCardReference();

    @Nullable
    ByteArrayPayload getCardInfo();

    byte[] getAid();

    byte[] getCardData();
}
