package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * What the remote-management commands need from the key store: the server's URL, the mobile keys
 * and a check that a keyset's communication parameters are usable.
 */
interface CommandListener
{
    @Nullable
    String getRemoteManagementUrl();

    @Nullable
    CardProfileRecord getManagementConfig();

    boolean isCommunicationParamsValid(KeysetRecord mobileKeySet);
}
