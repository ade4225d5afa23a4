/*
 * Gathers card data for Visa digitization with end-to-end encryption and builds the encrypted
 * payload, along with the account-number hash, length and BIN that go with it. The constructor
 * stores the card fields in a CardDetails object and loads the stored device id, the native crypto
 * service and the device's private signing key from the platform. It fails with a MeaException if
 * the crypto service can't be obtained, the network isn't VISA, or no device key set exists.
 * getE2eDataEncryptedPayload serializes CardDetails to JSON with the shared Gson and puts one
 * fixed byte in front. It then hands the result to cryptoService with an MD5-derived label of the
 * device id and the raw key bytes.
 */
package com.sybetra.mtp;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class E2eEncryptedDigitizationParameters {

    private final PaymentNetwork paymentNetwork;

    private final String bin;

    private final String accountNumber;

    private final Gson serializer;

    private final CardDetails cardDetails;

    private final String deviceId;

    private final CryptoServiceNativeImpl cryptoService;

    private final ByteData deviceKeys;

    public E2eEncryptedDigitizationParameters(@NonNull final PaymentNetwork paymentNetwork, @NonNull final String bin, @NonNull final String accountNumber,
                                              @NonNull final String cardholderName, @NonNull final String month,
                                              @NonNull final String year) throws NotInitializedException, MeaException {

        this.paymentNetwork = paymentNetwork;
        this.bin = bin;
        this.accountNumber = accountNumber;
        // CardDetails holds the full account number, the name and the expiry, and it is the only
        // object that gets serialized into the payload.
        this.cardDetails = new CardDetails(accountNumber, cardholderName, month, year);

        // The JSON keys come from the @SerializedName annotations on CardDetails and
        // ExpirationDate, not from the field names.
        serializer = JsonMapper.createGson();
        deviceId = MeaTokenPlatform.getPlatform().getLdeInstance().getStoredKey();

        // The crypto service is obtained before the network check, so a non-Visa card on a device
        // whose crypto service fails reports the 501 cryptography error, not the Visa-only error.
        try {
            // A MeaCryptoException here is turned into MeaException code 501, so callers only see
            // the exception types the constructor declares.
            cryptoService = CryptoServiceNativeImpl.getInstance(MeaTokenPlatform.getContext());
        } catch (MeaCryptoException e) {
            throw new MeaException("Problems with cryptography services", 501);
        }

        // Only Visa is supported for E2E encrypted digitisation
        if (PaymentNetwork.VISA != paymentNetwork) {
            throw new MeaException("Only VISA supported for digitisation with E2E encryption", 501);
        }

        // The private signing key is read from the stored device settings, and a missing key set
        // ends construction with code 101.
        DeviceKeySet deviceKeySet = MeaTokenPlatform.getPlatform().getLdeInstance().getDeviceSettings().getDeviceKeySet();
        if (deviceKeySet != null) {
            deviceKeys = deviceKeySet.getPrivateSigningKey();
        } else {
            throw new MeaException("Device keys not found", 101);
        }
    }

    /**
     * Produces JSON of the form
     * {"accountNumber":...,"name":...,"expirationDate":{"month":...,"year":...}}, encoded with
     * String.getBytes() in the platform default charset.
     */
    private byte[] serializeCardDetails() {
        return serializer.toJson(cardDetails).getBytes();
    }

    /**
     * Android Base64 without NO_WRAP ends its output with a newline, so both that newline and
     * every '=' padding character are removed.
     */
    private String removeBase64Padding(String input) {
        return input.replace("=", "").replace("\n", "");
    }

    /**
     * SHA-256 of the account number's default-charset bytes gives a 32-byte digest, which
     * ByteUtils renders as hex.
     */
    public String getAccountNumberHash() throws MeaCryptoException {
        return ByteUtils.toHexString(
                cryptoService.sha256(accountNumber.getBytes()));
    }

    /**
     * Counts the characters of the account number exactly as passed in, with no trimming, so a
     * 16-digit number gives 16.
     */
    public int getAccountNumberLength() {
        return accountNumber.length();
    }

    public String getBin() {
        return bin;
    }

    /**
     * Throws NoSuchAlgorithmException if MD5 is unavailable for the label, and MeaCryptoException
     * from the crypto service.
     */
    public String getE2eDataEncryptedPayload() throws NoSuchAlgorithmException, MeaCryptoException {

        byte[] jsonBytes = serializeCardDetails();
        // The fixed byte 21 goes in front of the JSON, so the data is always one byte longer than
        // the serialized card details.
        byte[] data = prependByte((byte) 21, jsonBytes);

        // The label is the padding-free URL-safe Base64 MD5 of deviceId, and deviceKeys.getData()
        // supplies the raw private signing key bytes.
        return cryptoService.decryptWithLabel(data, md5Base64(deviceId), deviceKeys.getData());
    }

    public PaymentNetwork getPaymentNetwork() {
        return paymentNetwork;
    }

    /**
     * The result is one byte longer than source, with value at index 0 and source copied in from
     * index 1. For example, source {a,b,c} gives {value,a,b,c}.
     */
    private byte[] prependByte(byte value, byte[] source) {
        byte[] result = new byte[source.length + 1];
        result[0] = value;

        ByteUtils.copyBytes(source, 0, result, 1, source.length);
        return result;
    }

    /**
     * The 16-byte MD5 of content's default-charset bytes becomes 24 URL-safe Base64 characters
     * ending in "==", using '-' and '_' instead of '+' and '/'. Stripping the padding and the
     * newline leaves 22 characters.
     */
    private String md5Base64(String content) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(content.getBytes());

        byte[] md5Hash = digest.digest();
        String md5Base64 = Base64.encodeToString(md5Hash, Base64.URL_SAFE);
        return removeBase64Padding(md5Base64);
    }

    public static class CardDetails {

        @SerializedName("accountNumber")
        private final String accountNumber;

        @SerializedName("name")
        private final String name;

        @SerializedName("expirationDate")
        private final ExpirationDate expirationDate;

        public CardDetails(@NonNull final String accountNumber, @NonNull final String name,
                           @NonNull final String month, @NonNull final String year) {

            this.accountNumber = accountNumber;
            this.name = name;
            this.expirationDate = new ExpirationDate(month, year);
        }
    }

    /**
     * Serialized as a nested object under expirationDate. Month and year are kept as the strings
     * given, with no format or range check.
     */
    public static class ExpirationDate {

        @SerializedName("month")
        private final String month;

        @SerializedName("year")
        private final String year;

        public ExpirationDate(@NonNull final String month, @NonNull final String year) {
            this.month = month;
            this.year = year;
        }
    }
}
