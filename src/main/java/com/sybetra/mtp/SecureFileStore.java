/*
 * Persists credential records as encrypted JSON files in the file storage's default folder, one
 * file per record type. Writes serialize a record with Gson, encrypt the bytes with the held
 * cipher and store them; reads decrypt the file and parse it into the concrete class chosen by the
 * record type. The singleton keeps the cipher and Gson from its first getInstance call and ignores
 * the arguments of later calls. Its public methods are synchronized on that one instance.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

class SecureFileStore {
    private static final String TAG = "f4";
    private static SecureFileStore instance;

    @NonNull
    private CryptoCipher cipher;
    private Gson serializer;

    private SecureFileStore(@NonNull CryptoCipher cipher, Gson serializer) {
        this.cipher = cipher;
        this.serializer = serializer;
    }

    public synchronized static SecureFileStore getInstance(@NonNull CryptoCipher cipher, Gson serializer) {

        if (instance == null) {
            instance = new SecureFileStore(cipher, serializer);
        }
        return instance;
    }

    public synchronized boolean exists(RecordType recordType) {
        return FileStorage.getInstance().fileExistsInDefaultFolder(recordType.getFileName());
    }

    /**
     * Returns null when the file is missing or empty or decrypts to nothing. Otherwise the switch
     * picks the class to parse, so CARD_LIST yields a CardList. A record type without a case
     * throws, and malformed JSON is rethrown as MeaInternalException naming the type.
     */
    @Nullable
    public synchronized CredentialsStorage readFile(RecordType recordType) throws MeaCryptoException, MeaInternalException, IOException {
        ByteData data = readDecrypted(recordType.getFileName());
        if (data != null && !data.isEmpty()) {
            try {
                CredentialsStorage result;

                ByteArrayInputStream targetStream = new ByteArrayInputStream(data.getData());

                // try-with-resources closes the reader even when parsing throws.
                try (InputStreamReader reader = new InputStreamReader(targetStream)) {

                    switch (recordType) {
                        case ENVIRONMENT_CONT:
                            result = this.serializer.fromJson(reader, WalletSessionData.class);
                            break;
                        case MOBILE_KEYS:
                            result = this.serializer.fromJson(reader, CardProfileRecord.class);
                            break;
                        case CARD_LIST:
                            result = this.serializer.fromJson(reader, CardList.class);
                            break;
                        case TRANSACTION_LIMITS:
                            result = this.serializer.fromJson(reader, TransactionLimitsData.class);
                            break;
                        case LVT_RECORDS:
                            result = this.serializer.fromJson(reader, LvtRecordsEntry.class);
                            break;
                        case TRANSACTION_LOGS:
                            result = this.serializer.fromJson(reader, TransactionLogStore.class);
                            break;
                        case TRANSACTION_CREDENTIALS:
                            result = this.serializer.fromJson(reader, TransactionCredentialsStore.class);
                            break;
                        default:
                            throw new MeaInternalException("File " + recordType + " not found.");
                    }
                }

                return result;
            }
            catch (JsonParseException e) {
                throw new MeaInternalException(TAG + " cannot deserialize " + recordType + " file Json data. Exception: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * The record does its own serialization and, through its type, chooses the file it is written
     * to.
     */
    public synchronized boolean writeFile(CredentialsStorage data) throws MeaCryptoException {
        String serialized = data.serialize(this.serializer);
        return writeEncrypted(data.getRecordType().getFileName(), serialized);
    }

    public synchronized boolean deleteFile(RecordType recordType) {
        return FileStorage.getInstance().deleteFromDefaultFolder(recordType.getFileName());
    }

    /**
     * Deletes the whole default folder, so the files of all record types kept there go at once.
     */
    public synchronized boolean clearAll() {
        return FileStorage.getInstance().deleteDefaultFolder();
    }

    /**
     * Every write goes straight to its file, so nothing is left pending here.
     */
    public synchronized void flush() {
    }

    /**
     * A missing file and a zero-length file both return null, the second after logging code 302,
     * while a null read throws. A null decryption result is logged and returned, and readFile then
     * treats it like a missing file.
     */
    private synchronized @Nullable
    ByteData readDecrypted(String filename) throws MeaCryptoException, MeaInternalException {
        FileStorage fileStorage = FileStorage.getInstance();

        if (!fileStorage.fileExistsInDefaultFolder(filename)) {
            return null;
        }

        byte[] ciphertext = fileStorage.readFile(filename);

        if (ciphertext == null) {
            throw new MeaInternalException("Failed to read file, ciphertext is null");
        }

        if (ciphertext.length < 1) {
            MtpLogger.logWithCode(TAG, 302, "File does not contain any data.");
            return null;
        }

        ByteData plaintext = this.cipher.decrypt(ByteData.wrap(ciphertext));
        if (plaintext == null) {
            MtpLogger.logWithCode(TAG, 501, "Decrypted plaintext data is null");
        }
        return plaintext;
    }

    /**
     * Encrypts the string's bytes in the platform default charset and returns the storage's
     * success flag; cipher failures propagate as MeaCryptoException.
     */
    private boolean writeEncrypted(String fileName, String data) throws MeaCryptoException {
        FileStorage fileStorage = FileStorage.getInstance();
        byte[] rawData = data.getBytes();
        ByteData cyphertext = this.cipher.encrypt(ByteData.wrap(rawData));
        boolean success = fileStorage.writeFile(fileName, cyphertext.getData());

        return success;
    }
}
