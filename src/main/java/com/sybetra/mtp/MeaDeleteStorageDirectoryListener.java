package com.sybetra.mtp;

/**
 * Told when the SDK deletes a storage directory, with the value of the storage provider whose
 * directory it was.
 */
public interface MeaDeleteStorageDirectoryListener
{
    void onStorageDirectoryDeleted(int providerType);
}
