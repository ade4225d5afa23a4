/*
 * Static helpers that remove or migrate data left by an older storage layout. cleanLegacyStorage
 * deletes old folders, files and core_prefs while a marker folder exists, and migratePushTokens
 * moves Firebase token preferences to push-service keys. migrateDatabase reads each table of the
 * old SQLite card database, checks each row's checksum, decrypts its payload and writes the result
 * into the CardDatabase or its data provider. It deletes the old database files only after all
 * four tables have been handled. clearLdeStorage, clearPreferenceCache and needsVersionReset stand
 * alone and are not called by the other methods.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;

class LegacyDataCleaner
{
    /**
     * Used only to log reader failures in migrateTransactionLogs.
     */
    private static final String TAG = LegacyDataCleaner.class.getSimpleName();

    /**
     * These names are removed through FileStorage.deleteFile as files, not through a preferences
     * API.
     */
    private static final String[] LEGACY_PREFERENCE_KEYS = new String[]{"mpa_sdk_mcbp_random_value",
                                                                        "mpa_sdk_native_device_info2",
                                                                        "wb_jni_device_info",
                                                                        "mpa_sdk_native_device_info"};

    /**
     * Runs only while the "SybeTra" folder exists. That folder is deleted in the same pass, so
     * later calls skip both steps, and core_prefs is cleared only on the first pass.
     */
    public static void cleanLegacyStorage(Context context, FileStorage fileStorage)
    {
        if (hasLegacyStorage(fileStorage))
        {
            clearLegacyLogsAndKeys(fileStorage);
            clearCorePrefs(context);
        }
    }

    private static void clearLegacyLogsAndKeys(FileStorage fileStorage)
    {
        // "SybeTra" is also the marker that hasLegacyStorage checks, so removing it turns later
        // cleanup calls into no-ops.
        fileStorage.deleteFolder("SybeTra");
        fileStorage.deleteFolder("MCBP");
        fileStorage.deleteFolder("logs");

        for (String key : LEGACY_PREFERENCE_KEYS)
        {
            fileStorage.deleteFile(key, (String)null);
        }
    }

    private static boolean hasLegacyStorage(FileStorage fileStorage)
    {
        return fileStorage.fileExists("SybeTra", null);
    }

    /**
     * Copies both Firebase token values to the push-service keys and then removes the Firebase
     * keys, so a second call finds neither key and does nothing. If only one Firebase key exists,
     * the other push-service key gets whatever getString returns for a missing key.
     */
    public static void migratePushTokens(PreferencesManager preferencesManager)
    {
        if (hasFirebaseTokens(preferencesManager))
        {
            // The copy must come before the removal; with the two calls swapped, the push-service
            // keys would receive the values of keys that were already removed.
            copyFirebaseTokens(preferencesManager);
            removeFirebaseTokens(preferencesManager);
        }
    }

    private static void copyFirebaseTokens(PreferencesManager preferencesManager)
    {
        String firebaseLastToken = preferencesManager.getString("LAST_SUCCESSFULLY_UPDATED_FIREBASE_TOKEN");
        String firebaseCurrentToken = preferencesManager.getString("LAST_PROVIDED_FIREBASE_TOKEN");

        preferencesManager.putString("LAST_SUCCESSFULLY_UPDATED_PUSH_SERVICE_TOKEN", firebaseLastToken);
        preferencesManager.putString("LAST_PROVIDED_PUSH_SERVICE_TOKEN", firebaseCurrentToken);
    }

    private static void clearCorePrefs(Context context)
    {
        // Clears every entry in core_prefs; apply writes in the background, so the change may not
        // be on disk yet when this returns.
        context.getSharedPreferences("core_prefs", Context.MODE_PRIVATE).edit().clear().apply();
    }

    private static void removeFirebaseTokens(PreferencesManager preferencesManager)
    {
        preferencesManager.remove("LAST_SUCCESSFULLY_UPDATED_FIREBASE_TOKEN");
        preferencesManager.remove("LAST_PROVIDED_FIREBASE_TOKEN");
    }

    private static boolean hasFirebaseTokens(PreferencesManager preferencesManager)
    {
        // True if either key is present; for example, a stored LAST_PROVIDED_FIREBASE_TOKEN alone
        // still triggers the migration.
        return preferencesManager.contains("LAST_SUCCESSFULLY_UPDATED_FIREBASE_TOKEN") ||
               preferencesManager.contains("LAST_PROVIDED_FIREBASE_TOKEN");
    }

    /**
     * True only when a positive VERSION is stored but VERSION_NAME is null or empty. For example,
     * VERSION 3 with no name gives true, while VERSION 0 gives false whatever the name.
     */
    public static boolean needsVersionReset()
    {
        int version = PreferencesManager.getInstance().getInt("VERSION");
        String versionName = PreferencesManager.getInstance().getString("VERSION_NAME");

        return version > 0 && TextUtils.isEmpty(versionName);
    }

    /**
     * Unlike cleanLegacyStorage, this runs without any marker check and uses the FileStorage
     * singleton. It deletes the LDE and mtp_native folders plus the MCBP database and its journal.
     */
    public static void clearLdeStorage()
    {
        FileStorage fileStorage = FileStorage.getInstance();
        fileStorage.deleteFolder("LDE");
        fileStorage.deleteFolder("mtp_native");
        deleteMcbpDatabaseFiles(fileStorage);
    }

    public static void clearPreferenceCache()
    {
        PreferencesManager.getInstance().clear();
    }

    /**
     * Reads every mobile_keys row, checks its checksum, decrypts the key value and keeps it as the
     * DEK, MAC or transport key according to its type. One KeySet is built after the loop, under
     * the keyset id of the last row read, and added to the device settings. With no rows, the
     * KeySet and keyset id are all null but are still saved; with several rows of one type, the
     * last row wins.
     */
    private static void migrateMobileKeys(SQLiteDatabase sqLiteDatabase, CardDatabase cardDatabase, Decryptor decryptor)
        throws MeaInternalException, MeaCryptoException, InvalidInputException
    {
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM mobile_keys", null);

        if (cursor == null)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return;
        }

        String mobileKeysetId = null;
        ByteData dek = null;
        ByteData mac = null;
        ByteData transport = null;

        try
        {
            while (cursor.moveToNext())
            {
                mobileKeysetId = cursor.getString(cursor.getColumnIndex("mobile_keyset_id"));

                String mobileKeyType = cursor.getString(cursor.getColumnIndex("mobile_key_type"));
                byte[] mobileKeyValue = cursor.getBlob(cursor.getColumnIndex("mobile_key_value"));
                byte[] checksum = cursor.getBlob(cursor.getColumnIndex("checksum"));

                // The checksum text joins keyset id, key type and the hex of the still-encrypted
                // blob, so the check runs before decryption and covers the stored ciphertext.
                String text = mobileKeysetId + mobileKeyType +
                    ByteData.wrap(mobileKeyValue).toHex();

                CardDatabaseHelper.verifyChecksum(checksum, text.getBytes(), decryptor);

                byte[] bytes = decryptor.decrypt(new ByteArrayValue(mobileKeyValue));

                // Rows with any other key type are decrypted but otherwise ignored.
                if ("DEK_KEY".equals(mobileKeyType))
                {
                    dek = ByteData.wrap(bytes);
                }
                else if ("MAC_KEY".equals(mobileKeyType))
                {
                    mac = ByteData.wrap(bytes);
                }
                else if ("TRANSPORT_KEY".equals(mobileKeyType))
                {
                    transport = ByteData.wrap(bytes);
                }
            }

            // The constructor takes the keys in the order transport, MAC, DEK.
            KeySet keySet = new KeySet(transport, mac, dek);
            KeysetRecord keysetRecord = new KeysetRecord(mobileKeysetId, keySet);

            // Read-modify-write: the keyset is added to the existing device settings record, which
            // is then saved back whole.
            CardProfileRecord profileRecord = cardDatabase.getDeviceSettings();
            profileRecord.addKeyset(keysetRecord);
            cardDatabase.saveSettings(profileRecord);
        }
        catch (Throwable e)
        {
            // On any failure the cursor is closed, a failure to close is attached as suppressed,
            // and the original exception is rethrown. Java's precise rethrow lets catch Throwable
            // pass on only the declared checked exceptions.
            try
            {
                cursor.close();
            }
            catch (Throwable closeException)
            {
                e.addSuppressed(closeException);
            }
            throw e;
        }

        cursor.close();
    }

    private static void deleteMcbpDatabaseFiles(FileStorage fileStorage)
    {
        fileStorage.deleteDatabase("MCBP.db");
        fileStorage.deleteDatabase("MCBP.db-journal");
    }

    /**
     * Does nothing unless the old database exists. Any exception stops the remaining tables and
     * leaves the old database files in place, because deleting them is the last step.
     */
    public static void migrateDatabase(Context context, CardDatabase cardDatabase, FileStorage fileStorage)
        throws MeaInternalException, MeaCryptoException, InvalidInputException, IOException
    {
        if (CardDatabaseHelper.databaseExists(context))
        {
            SQLiteDatabase database = CardDatabaseHelper.getInstance(context).getReadableDatabase();
            // One decryptor serves both checksum checks and payload decryption for all four
            // tables.
            Decryptor decryptor = CryptoServiceProvider.getCryptoKeys(context);

            migrateCardProfiles(database, cardDatabase, decryptor);
            migrateMobileKeys(database, cardDatabase, decryptor);
            migrateTransactionCredentials(database, cardDatabase.getDataProvider(), decryptor);
            migrateTransactionLogs(database, cardDatabase.getDataProvider(), decryptor);

            deleteMcbpDatabaseFiles(fileStorage);
        }
    }

    /**
     * Loads the current card list, then checks the checksum of each card_profiles_lists row. Only
     * when a card with that id is already in the list does it update the card's state and replace
     * its profile with the decrypted legacy profile. Each such card is saved as soon as its row is
     * handled, so a later failure keeps the cards saved before it.
     */
    private static void migrateCardProfiles(SQLiteDatabase sqLiteDatabase,
                                            CardDatabase cardDatabase,
                                            Decryptor decryptor)
        throws MeaInternalException, MeaCryptoException, InvalidInputException, IOException
    {
        TransactionDataStore dataProvider = cardDatabase.getDataProvider();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM card_profiles_lists", null);
        if (cursor == null)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return;
        }

        try
        {
            CardList cardList = dataProvider.getLimits();

            Gson gson = JsonMapper.createCurrencyGson();

            while (cursor.moveToNext())
            {
                String cardId = cursor.getString(cursor.getColumnIndex("card_id"));
                int cardState = cursor.getInt(cursor.getColumnIndex("card_state"));
                byte[] checksum = cursor.getBlob(cursor.getColumnIndex("checksum"));
                String profileVersion = cursor.getString(cursor.getColumnIndex("profile_data_version"));
                byte[] cardProfile = cursor.getBlob(cursor.getColumnIndex("profile_data"));

                // The checksum text joins id, version, the state as a decimal number and the hex
                // of the encrypted profile. For example, id "c1", version "2" and state 1 give
                // "c121" followed by the hex.
                String text = cardId + profileVersion + cardState + ByteData.wrap(cardProfile).toHex();

                CardDatabaseHelper.verifyChecksum(checksum, text.getBytes(), decryptor);

                TokenDigitizationResponse response = cardList.findCardById(cardId);

                if (response != null)
                {
                    // Stored states 1, 2 and 3 map to ACTIVE, SUSPENDED and MARKED_FOR_DELETION;
                    // any other value leaves the card's current state as it is.
                    if (cardState == 1)
                    {
                        response.setCardState(MeaCardState.ACTIVE);
                    }
                    else if (cardState == 2)
                    {
                        response.setCardState(MeaCardState.SUSPENDED);
                    }
                    else if (cardState == 3)
                    {
                        response.setCardState(MeaCardState.MARKED_FOR_DELETION);
                    }

                    byte[] decrypt = decryptor.decrypt(new ByteArrayValue(cardProfile));

                    try (InputStreamReader is = new InputStreamReader(new ByteArrayInputStream(decrypt)))
                    {
                        // The payload is parsed into a tree first so the cardholder validator
                        // field can be rewritten before binding to DigitizedCardInfo. A payload
                        // that is not a JSON object makes getAsJsonObject throw.
                        JsonObject json = gson.fromJson(is, JsonElement.class).getAsJsonObject();

                        splitCardholderValidators(json);

                        DigitizedCardInfo digitizedCardInfo = gson.fromJson(new JsonTreeReader(json),
                                                                            TypeToken.get(DigitizedCardInfo.class));

                        // Every migrated profile is set to MASTERCARD, whatever the JSON holds.
                        digitizedCardInfo.setPaymentNetwork(PaymentNetwork.MASTERCARD);
                        response.setProfileData(digitizedCardInfo);

                        dataProvider.saveCardRecord(response);

                        digitizedCardInfo.clear();
                    }
                }
            }

            cardDatabase.listCards(true);
        }
        catch (Throwable e)
        {
            try
            {
                cursor.close();
            }
            catch (Throwable closeException)
            {
                e.addSuppressed(closeException);
            }
            throw e;
        }

        cursor.close();
    }

    /**
     * Adds one record per transaction_logs row to the logs already stored and writes the whole
     * list back with replaceTransactionLogs. An IOException from the reader is logged instead of
     * stopping the migration. Closing the reader happens after the record is added, so a close
     * failure still keeps that row.
     */
    private static void migrateTransactionLogs(SQLiteDatabase sqLiteDatabase,
                                               TransactionDataStore dataProvider,
                                               Decryptor decryptor)
        throws MeaInternalException, MeaCryptoException
    {

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM transaction_logs", null);
        if (cursor == null)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return;
        }

        try
        {
            List<TransactionLogRecord> transactionLogRecordList = dataProvider.getAllTransactionLogs();

            while (cursor.moveToNext())
            {
                String cardId = cursor.getString(cursor.getColumnIndex("card_id"));
                String transactionId = cursor.getString(cursor.getColumnIndex("transaction_id"));
                String date = cursor.getString(cursor.getColumnIndex("time_stamp"));
                String logVersion = cursor.getString(cursor.getColumnIndex("log_version"));
                byte[] transactionData = cursor.getBlob(cursor.getColumnIndex("transaction_data"));
                byte[] checksum = cursor.getBlob(cursor.getColumnIndex("checksum"));

                // The checksum order is card id, transaction id, log version, timestamp, then the
                // hex data, which is not the order the columns are read in.
                String text = cardId + transactionId + logVersion + date +
                    ByteData.wrap(transactionData).toHex();

                CardDatabaseHelper.verifyChecksum(checksum, text.getBytes(), decryptor);

                byte[] transactionLogData = decryptor.decrypt(new ByteArrayValue(transactionData));

                try (InputStreamReader is = new InputStreamReader(new ByteArrayInputStream(transactionLogData)))
                {
                    Gson gson = JsonMapper.createGson();

                    // Make new transaction log record to rewrite
                    TransactionLogRecord tlr = new TransactionLogRecord(cardId,
                                                                        transactionId,
                                                                        gson.fromJson(is,
                                                                                      TransactionLogRecord2.class),
                                                                        logVersion);

                    transactionLogRecordList.add(tlr);
                }
                catch (IOException e)
                {
                    MtpLogger.logException(TAG, e);
                }
            }

            // The list is written once after all rows, so a failure partway through writes none of
            // this table's rows.
            dataProvider.replaceTransactionLogs(transactionLogRecordList);
        }
        catch (Throwable e)
        {
            try
            {
                cursor.close();
            }
            catch (Throwable closeException)
            {
                e.addSuppressed(closeException);
            }
            throw e;
        }

        cursor.close();
    }

    /**
     * Builds a CredentialRecord for each transaction_credentials_list row, adds it to the existing
     * credentials store and saves the store once at the end. The atc column is used only in the
     * checksum text and is not passed to CredentialRecord.
     */
    private static void migrateTransactionCredentials(SQLiteDatabase sqLiteDatabase,
                                                      TransactionDataStore dataProvider,
                                                      Decryptor decryptor)
        throws MeaInternalException, MeaCryptoException, IOException
    {
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM transaction_credentials_list", null);
        if (cursor == null)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            return;
        }

        try
        {
            TransactionCredentialsStore credentialsList = dataProvider.getSettingsRecord();

            while (cursor.moveToNext())
            {
                String cardId = cursor.getString(cursor.getColumnIndex("card_id"));
                // Narrowing to int keeps only the low 32 bits, and the checksum text uses that
                // narrowed value.
                int atc = (int)cursor.getLong(cursor.getColumnIndex("atc"));
                byte[] credential = cursor.getBlob(cursor.getColumnIndex("credential"));
                String timeStamp = cursor.getString(cursor.getColumnIndex("time_stamp"));
                String credentialId = cursor.getString(cursor.getColumnIndex("credential_id"));
                int credentialStatus = (int)cursor.getLong(cursor.getColumnIndex("credential_status"));

                String credentialVersion = cursor.getString(cursor.getColumnIndex("credential_data_version"));
                byte[] checksum = cursor.getBlob(cursor.getColumnIndex("checksum"));

                // The checksum order is card id, credential id, status, atc, timestamp, version,
                // then the hex credential. For example, status 1 and atc 25 appear as "125"
                // between the credential id and the timestamp.
                String string = cardId + credentialId + String.valueOf(credentialStatus) +
                    String.valueOf(atc) + timeStamp + credentialVersion + ByteData.wrap(credential).toHex();

                CardDatabaseHelper.verifyChecksum(checksum, string.getBytes(), decryptor);

                byte[] credentialData = decryptor.decrypt(new ByteArrayValue(credential));

                try (InputStreamReader is = new InputStreamReader(new ByteArrayInputStream(credentialData)))
                {

                    MobileCardData cardData = JsonMapper.createGson().fromJson(is, MobileCardData.class);

                    CredentialRecord credentialRecord = new CredentialRecord(credentialId,
                                                                             cardId,
                                                                             credentialStatus,
                                                                             timeStamp,
                                                                             cardData, credentialVersion);
                    credentialsList.add(credentialRecord);
                }
            }

            dataProvider.saveSettings(credentialsList);
        }
        catch (Throwable e)
        {
            try
            {
                cursor.close();
            }
            catch (Throwable closeException)
            {
                e.addSuppressed(closeException);
            }
            throw e;
        }

        cursor.close();
    }

    /**
     * Turns a comma-separated walletRelatedData.cardholderValidator string into a
     * cardholderValidators array; for example, "a,b" becomes ["a","b"]. The JSON is left unchanged
     * when walletRelatedData or the field is missing, or when the field is already an array. A
     * walletRelatedData that is not an object, including JSON null, fails the cast.
     */
    private static void splitCardholderValidators(JsonObject json)
    {
        JsonObject walletRelatedData = (JsonObject)json.get("walletRelatedData");

        if (walletRelatedData != null)
        {
            JsonElement cardholderValidator = walletRelatedData.get("cardholderValidator");

            if (cardholderValidator != null && !(cardholderValidator instanceof JsonArray))
            {
                // getAsString throws on an object element, and split drops trailing empty strings,
                // so "a,b," yields two items.
                String[] split = cardholderValidator.getAsString().split(",");

                JsonArray cardholderValidatorFixed = new JsonArray();

                for (String item : split)
                {
                    JsonElement element = item == null ? JsonNull.INSTANCE : new JsonPrimitive(item);
                    cardholderValidatorFixed.add(element);
                }

                walletRelatedData.remove("cardholderValidator");
                walletRelatedData.add("cardholderValidators", cardholderValidatorFixed);
                json.add("walletRelatedData", walletRelatedData);
            }
        }
    }
}
