/*
 * Process-wide holder for the cipher and a lazily created file store. Only the first getInstance
 * call builds the instance, and arguments passed on later calls are ignored. getStorage builds the
 * store on first use from the first call's cipher and Gson.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

class PersistenceProvider {

    @NonNull
    private CryptoCipher database;

    private SecureFileStore storage;

    private Gson serializer;

    private static PersistenceProvider instance;


    private PersistenceProvider(@NonNull CryptoCipher database, Gson serializer) {
        this.database = database;
        this.serializer = serializer;

    }

    public static synchronized PersistenceProvider getInstance(@NonNull CryptoCipher crypto, Gson serializer) {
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
