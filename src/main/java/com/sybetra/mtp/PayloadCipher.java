/*
 * Encrypts outgoing request JSON and decrypts incoming responses using wallet transport and MAC
 * keys and a session code, all fetched from the card database on each call. encryptRequest checks
 * every key source, advances a stored counter through nextCounter, encrypts the JSON text and
 * returns the Base64 result as a JSON string. decryptResponse Base64-decodes a response and
 * decrypts it with the same keys but no counter. Both clear the wallet keys on the success path.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

class PayloadCipher
{
    private static final String TAG = PayloadCipher.class.getSimpleName();

    private final CryptoOperations cryptoEngine;
    private final CardDatabase ldeService;


    public PayloadCipher(CardDatabase lde, CryptoOperations cryptoEngine)
    {
        this.ldeService = lde;
        this.cryptoEngine = cryptoEngine;
    }

    public @NonNull JsonElement encryptRequest(JsonElement jsonRequest) throws MeaCryptoException, MeaInternalException, ConfigurationException
    {
        JsonMapper.prettyPrintJson(jsonRequest.toString(), 0);

        final String encryptedString;
        final ByteData sessionCode;
        final int schemaVersion;

        if (this.ldeService == null)
        {
            throw new ConfigurationException( "Lde service is null.");
        }

        sessionCode = this.ldeService.getLdeKey();

        // An empty session code is rejected the same way as a missing one.
        if (sessionCode == null || sessionCode.isEmpty())
        {
            throw new ConfigurationException("Wallet session code is null encrypting request JSON data.");
        }

        final CardProfileRecord deviceSettingsRecord = this.ldeService.getDeviceSettings();

        if (deviceSettingsRecord == null)
        {
            throw new ConfigurationException("Wallet keys JSON is null.");
        }

        final WalletKeyset walletKeyset = deviceSettingsRecord.getWalletKeyset();

        if (walletKeyset == null)
        {
            throw new ConfigurationException("Wallet keyset is null encrypting request JSON data.");
        }

        final WalletKeys walletKeys = walletKeyset.getWalletKeys();  // transport and mac keys

        if (walletKeys == null)
        {
            throw new ConfigurationException("Wallet keys variable is null encrypting request JSON data.");
        }

        final ByteData transportKey = walletKeys.getTransportKey();
        if (transportKey == null)
        {
            throw new ConfigurationException("Transport key is null encrypting request JSON data.");
        }

        final ByteData macKey = walletKeys.getMacKey();
        if (macKey == null)
        {
            throw new ConfigurationException("Mac key is null encrypting request JSON data.");
        }

        // The counter is saved before encrypting, so a request that fails afterwards still uses up
        // a value.
        schemaVersion = this.nextCounter();

        encryptedString = encryptString(jsonRequest.toString(), transportKey, macKey, sessionCode, schemaVersion);

        // encryptString returns null only when the JSON text is null or empty.
        if (encryptedString == null)
        {
            MtpLogger.logWithCode(TAG, 301,"Failed to encrypt request JSON data, encrypted data is null.");

            throw new ConfigurationException("Encrypted data is null.");
        }

        // The ciphertext is sent as a single JSON string primitive.
        JsonPrimitive erd = new JsonPrimitive(encryptedString);

        // Cleared only on success; the early exits above leave the keys as loaded.
        walletKeys.clear();

        return erd;
    }


    public ByteData decryptResponse(String json) throws MeaCryptoException, MeaInternalException, InvalidInputException, ConfigurationException
    {
        if (TextUtils.isEmpty(json)) {
            throw new InvalidInputException("JSON string is empty decrypting response JSON data.");
        }

        final ByteData workTempCode;
        final ByteData tempCode;
        final ByteData plaintextJsonData; // decrypted data

        // A missing code here raises InvalidInputException, whereas encryptRequest raises
        // ConfigurationException for the same case.
        tempCode = this.ldeService.getLdeKey();

        if (tempCode == null || tempCode.isEmpty()) {
            throw new InvalidInputException("Wallet session code is null decrypting response JSON data.");
        }

        workTempCode = ByteData.copyOf(tempCode);

        final CardProfileRecord settings = ldeService.getDeviceSettings();

        if (settings == null)
        {
            throw new ConfigurationException("Wallet keys JSON is null.");
        }

        final WalletKeyset walletKeyset = settings.getWalletKeyset();

        if (walletKeyset == null)
        {
            throw new ConfigurationException("Wallet keyset is null decrypting response JSON data.");
        }

        if (walletKeyset.getWalletKeys() == null)
        {
            throw new ConfigurationException("Wallet keys variable is null decrypting response JSON data.");
        }

        final ByteData transportKey = walletKeyset.getWalletKeys().getTransportKey();

        if (transportKey == null)
        {
            throw new ConfigurationException("Transport key is null decrypting response JSON data.");
        }

        final ByteData macKey = walletKeyset.getWalletKeys().getMacKey();

        if (macKey == null)
        {
            throw new ConfigurationException("Mac key is null decrypting response JSON data.");
        }

        // Unlike encryption, no counter is passed; decryption uses only the keys and the session
        // code.
        plaintextJsonData = decryptString(json, transportKey, macKey, workTempCode);

        if (plaintextJsonData == null)
        {
            throw new ConfigurationException("Decrypted plaintext data is null after decrypting response JSON data.");
        }

        // Both clears run only after decryption succeeds; an exception skips them.
        workTempCode.clear();

        walletKeyset.getWalletKeys().clear();

        return plaintextJsonData;
    }


    /**
     * Reads the database version, stores that value plus one as the schema version and returns it;
     * e.g. a stored 7 yields 8 for this request.
     */
    private int nextCounter() throws MeaInternalException, ConfigurationException
    {
        final int schemaVersion = ldeService.getDatabaseVersion();

        final int nextSchemaVersion = schemaVersion + 1;
        ldeService.setSchemaVersion(nextSchemaVersion);

        return nextSchemaVersion;
    }

    @Nullable
    public String encryptString(String s, ByteData transportKey, ByteData macKey, ByteData sessionCode, int keyCounter) throws MeaCryptoException
    {
        // Null or empty text gives null instead of ciphertext, which encryptRequest turns into a
        // ConfigurationException.
        if (s == null || s.length() <= 0) {
            return null;
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        final ByteData dataPlaintext = ByteData.wrap(s.getBytes());

        final String encryptedBase64;

        final ByteData encrypted = cryptoEngine.encrypt(dataPlaintext, transportKey, macKey, sessionCode, keyCounter);

        // The plaintext bytes are cleared once encrypted; the return value comes from the
        // ciphertext only.
        dataPlaintext.clear();

        encryptedBase64 = encrypted.toBase64(); // Encode the encrypted bytes to a Base64 String

        return encryptedBase64;
    }

    @Nullable
    public ByteData decryptString(String encryptedBase64, ByteData transportKey, ByteData macKey, ByteData sessionCode) throws MeaCryptoException
    {
        // Empty input returns null; decryptResponse already rejects empty JSON before calling
        // this.
        if (encryptedBase64 == null || encryptedBase64.length() <= 0) {
            return null;
        }

        // Base64Decoder expects the standard alphabet in padded four-character groups.
        ByteData encryptedData = ByteData.wrap(Base64Decoder.decode(encryptedBase64)); // Convert the Base64-string to a byte array

        final String hex = encryptedData.toHex();

        return cryptoEngine.decrypt(encryptedData, transportKey, macKey, sessionCode);
    }
}
