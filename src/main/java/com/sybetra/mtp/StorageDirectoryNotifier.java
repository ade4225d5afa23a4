/*
 * Tells a listener, by provider code, whose storage directory was deleted. This happens only when
 * a listener is given and the provider type is known; a null or UNKNOWN type is skipped silently.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class StorageDirectoryNotifier {
    public static void notifyStorageDirectoryDeleted(@Nullable final MeaDeleteStorageDirectoryListener callback, final ProviderType providerType) {
        if (callback == null) {
            return;
        }

        if (providerType == null || ProviderType.UNKNOWN.equals(providerType)) {
            return;
        }

        callback.onStorageDirectoryDeleted(providerType.getCode());
    }
}
