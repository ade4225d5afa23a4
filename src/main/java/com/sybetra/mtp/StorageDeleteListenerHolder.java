/*
 * Holds one optional storage-deletion listener in a lazily created process-wide instance.
 * clearListener and reset both just set it to null.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class StorageDeleteListenerHolder {
    @Nullable
    private MeaDeleteStorageDirectoryListener deleteListener;
    private static StorageDeleteListenerHolder instance;

    private StorageDeleteListenerHolder() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The listener field
     * itself is read and written without locking.
     */
    public synchronized static StorageDeleteListenerHolder getInstance() {
        if (instance == null) {
            instance = new StorageDeleteListenerHolder();
        }

        return instance;
    }

    public void setListener(@Nullable MeaDeleteStorageDirectoryListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void clearListener() {
        this.deleteListener = null;
    }

    public void reset() {
        deleteListener = null;
    }

    @Nullable
    public MeaDeleteStorageDirectoryListener getListener() {
        return deleteListener;
    }
}
