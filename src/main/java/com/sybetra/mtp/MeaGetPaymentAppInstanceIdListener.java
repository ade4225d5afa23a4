package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Receives the payment app instance id.
 */
public interface MeaGetPaymentAppInstanceIdListener extends MeaCoreListener<MeaError>
{
    void onSuccess(@NonNull String paymentAppInstanceId);
}
