/*
 * Adapts CardDatabase to CommandListener. It supplies the remote management URL and configuration,
 * turning lookup failures into logged default values, and checks whether a keyset is complete.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

class ManagementServiceAdapter implements CommandListener {

    private CardDatabase managementClient;
    private static final String TAG = "v1";

    public ManagementServiceAdapter(CardDatabase managementClient) {
        this.managementClient = managementClient;
    }

    @Override
    public String getRemoteManagementUrl() {
        // Reads getDeviceKeyId(). On MeaInternalException it logs and returns "", so
        // BaseCommand.getRequestId() reduces to the path alone.
        String url = "";

        try {
            url = managementClient.getDeviceKeyId();

        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to get remote management url");
        }

        return url;
    }

    @Override
    @Nullable
    public CardProfileRecord getManagementConfig() {
        // Stays null when getDeviceSettings() throws MeaInternalException, which is logged.
        CardProfileRecord managementConfig = null;

        try {
            managementConfig = managementClient.getDeviceSettings();

        } catch (MeaInternalException e) {
            MtpLogger.logException(TAG, e);
        }

        return managementConfig;
    }

    @Override
    public boolean isCommunicationParamsValid(KeysetRecord mobileKeySet) {
        // Complete means four things: a non-null keyset, a non-empty id, and non-null data
        // encryption, MAC and transport keys. BaseCommand raises MOBILE_KEYS_MISSING when this is
        // false.
        if(mobileKeySet == null) {
            return false;
        }

        if (TextUtils.isEmpty(mobileKeySet.getKeysetId())) {
            return false;
        }

        KeySet keySet = mobileKeySet.getKeySet();
        if (keySet == null) {
            return false;
        }

        return keySet.getDataEncryptionKey() != null && keySet.getMacKey() != null && keySet.getTransportKey() != null;
    }
}
