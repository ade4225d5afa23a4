package com.sybetra.mtp;

import androidx.annotation.NonNull;

import unnamed.z11;

class PersistenceProvider {

    @NonNull
    private CryptoCipher database;

    private SecureFileStore storage;

    private z11 serializer;

    private static PersistenceProvider instance;


    private PersistenceProvider(@NonNull CryptoCipher database, z11 serializer) {
        this.database = database;
        this.serializer = serializer;

    }

    public static synchronized PersistenceProvider getInstance(@NonNull CryptoCipher crypto, z11 serializer) {
        if (instance == null) {
            instance = new PersistenceProvider(crypto, serializer);
        }
        return instance;
    }

    @NonNull
    public CryptoCipher getDatabase() {
        return database;
    }

    /**
     * @return App storage reference, created on first use.
     */
    public SecureFileStore getStorage() {
        if (storage == null) {
            storage = SecureFileStore.getInstance(database, serializer);
        }
        return storage;
    }

}
