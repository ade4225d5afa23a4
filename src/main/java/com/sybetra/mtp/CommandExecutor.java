package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * The device identity that remote-management commands carry: the payment app instance id, the
 * provider id and the encrypted device fingerprint.
 */
interface CommandExecutor
{
    @Nullable
    byte[] getPaymentAppInstanceId();

    byte[] getPaymentAppProviderId();

    @Nullable
    ByteArrayValue2 getEncryptedDeviceFingerprint();
}
