/*
 * Keeps a fixed table from integer error codes to a name and a description. The static initializer
 * fills it once while the class loads, and afterwards it is only read. isErrorCode, getName and
 * getDescription each do one map lookup on that table; for a code that was never added they give
 * false, the code as decimal text, or an empty string. Codes fall into families by leading digits:
 * setup (1xx), network (2xx), storage and crypto (3xx), internal (5xx), digitization (6xx),
 * transactions (9xx), card state (10xx), remote payment and limits (11xx), and rooted-device
 * checks (2001 to 2018).
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's error codes, with a name and a description for each. A code missing from the list is
 * not an SDK code: callers fall back to 501 or 302 for it.
 */
public final class MeaErrorCode
{
    /**
     * Each value is a two-element array, with the name at index 0 and the description at index 1.
     * The map is written only inside the static block below, and a repeated code passed to add
     * would silently replace the earlier entry.
     */
    private static final Map<Integer, String[]> CODES = new HashMap<>();

    static
    {
        // Codes from 101 to 114 cover setup and device checks; 108 is not added, so
        // isErrorCode(108) is false and getName(108) gives "108".
        add(101, "NOT_INITIALIZED", "Mobile Token Platform is not initialized.");
        add(102, "PROFILE_NOT_VALID", "The authentication profile is not valid on this device.");
        add(103, "NOT_REGISTERED", "Mobile Token Platform is not registered.");
        add(104, "NFC_NOT_ENABLED", "NFC is not enabled.");
        add(105, "HCE_NOT_SUPPORTED", "The device does not support host card emulation.");
        add(106, "DEBUGGER_ATTACHED", "A debugger is attached.");
        add(107, "DEVICE_NOT_SUPPORTED", "The device is not supported.");
        add(109, "NO_NETWORK_CONNECTION", "No network connection.");
        add(110, "NOT_DEFAULT_PAYMENT_APPLICATION", "The application is not the default payment application.");
        add(111, "PLAY_SERVICES_NOT_AVAILABLE", "Google Play services are not available.");
        add(112, "DEBUG_SDK_NOT_ALLOWED", "A debug SDK is not allowed in this application.");
        add(113, "SDK_DEPRECATED", "The SDK version is deprecated.");
        add(114, "APP_UNREGISTERED", "The application is not registered.");
        // RequestErrorMapper turns transport failures into 204, 202, 201 and 207 from this group,
        // plus 109 above and 501 below.
        add(201, "GENERIC_NETWORK_PROBLEM", "Network problem.");
        add(202, "NETWORK_TIMEOUT", "Network timeout.");
        add(203, "SERVER_ERROR", "Server error.");
        add(204, "UNKNOWN_HOST", "Unknown host.");
        add(205, "HTTP_ERROR", "HTTP error.");
        add(206, "SESSION_EXPIRED", "The remote session expired.");
        add(207, "SSL_HANDSHAKE_FAILED", "SSL handshake failed.");
        add(208, "CERTIFICATE_PINNING_FAILED", "Certificate pinning failed.");
        add(209, "REQUEST_IN_PROCESS", "The same request is already in process.");
        add(301, "CRYPTO_ERROR", "Cryptography error.");
        add(302, "STORAGE_ERROR", "Storage error.");
        add(303, "STORAGE_TAMPERED", "Storage tampering detected.");
        add(304, "STORAGE_NOT_MIGRATED", "Storage is not migrated.");
        add(305, "KEYSTORE_ERROR", "Keystore error.");
        add(306, "FINGERPRINT_KEY_INVALIDATED", "The fingerprint key was invalidated.");
        // 501 is the fallback code that the class comment names for codes not in this table, and
        // RequestErrorMapper also returns it for SSL setup and internal failures.
        add(501, "INTERNAL_ERROR", "Internal error.");
        add(502, "INVALID_STATE", "Invalid state.");
        add(503, "SDK_VERSION_NOT_SUPPORTED", "The stored SDK data version is not supported.");
        add(504, "DUPLICATE_REQUEST", "Duplicate request.");
        add(505, "INVALID_INPUT", "Invalid input.");
        add(506, "NOT_SUPPORTED", "Not supported.");
        add(507, "RESPONSE_PARSE_ERROR", "Failed to parse the response.");
        add(508, "WALLET_SERVICE_ERROR", "Wallet service error.");
        add(601, "CARD_DATA_INVALID", "Card data is invalid.");
        add(602, "BAD_REQUEST", "Bad request.");
        add(603, "REGISTRATION_UNSUPPORTED", "Registration is not supported.");
        add(604, "DIGITIZATION_UNSUPPORTED", "Digitization is not supported for this card.");
        add(605, "DIGITIZATION_DECLINED", "Digitization was declined.");
        add(606, "AUTHENTICATION_FAILED", "Authentication failed.");
        add(607, "AUTHENTICATION_EXPIRED", "Authentication code expired.");
        add(608, "AUTHENTICATION_MAX_ATTEMPTS", "Maximum authentication attempts reached.");
        add(609, "AUTHENTICATION_SESSION_EXPIRED", "Authentication session expired.");
        add(610, "WALLET_AUTHENTICATION_FAILED", "Wallet service authentication failed.");
        add(611, "CARD_NOT_ELIGIBLE", "The card is not eligible.");
        add(612, "INVALID_OPERATION", "Invalid operation.");
        add(613, "ELIGIBILITY_RECEIPT_EXPIRED", "The eligibility receipt expired.");
        add(614, "KEYS_MISSING", "Keys are missing.");
        add(615, "VELOCITY_CHECK_REACHED", "Digitization velocity check reached.");
        add(901, "TRANSACTION_ERROR", "Transaction error.");
        add(902, "TRANSACTION_ABORTED", "Transaction aborted.");
        add(903, "TRANSACTION_DECLINED", "Transaction declined.");
        add(905, "CARDHOLDER_AUTHENTICATION_REQUIRED", "Cardholder authentication is required.");
        add(909, "TRANSACTION_IN_PROGRESS", "A transaction is in progress.");
        add(910, "ROOTED_DEVICE", "The device is rooted.");
        add(911, "CONTACTLESS_NOT_POSSIBLE", "Contactless payment is not possible.");
        add(1001, "CARD_OPERATION_FAILED", "Card operation failed.");
        add(1002, "CARD_NOT_ACTIVE", "The card is not active.");
        add(1003, "CARD_SUSPENDED", "The card is suspended.");
        add(1004, "CARD_NOT_SELECTED", "No card is selected.");
        add(1007, "CARD_LIMIT_EXCEEDED", "The number of cards is exceeded.");
        add(1008, "NO_PAYMENT_CREDENTIALS", "No payment credentials left.");
        add(1009, "CARD_NOT_PROVISIONED", "The card is not provisioned.");
        add(1010, "CARD_NOT_FOUND", "Card not found.");
        add(1011, "CARD_MARKED_FOR_DELETION", "The card is marked for deletion.");
        add(1012, "PIN_NOT_SET", "No PIN is set.");
        add(1013, "CARD_STATE_UNCHANGED", "The card is already in that state.");
        add(1014, "CARD_STATE_CHANGE_NOT_ALLOWED", "The card state change is not allowed.");
        add(1015, "ADDITIONAL_AUTHENTICATION_REQUIRED", "Additional authentication is required.");
        add(1016, "CARD_DIGITIZATION_PENDING", "Digitization of the card is pending.");
        add(1101, "TRANSACTION_LIMIT_INVALID", "The transaction limit is not valid.");
        add(1102, "TRANSACTION_LIMIT_EXCEEDED", "The transaction limit is exceeded.");
        add(1103, "CURRENCY_NOT_SUPPORTED", "Currency not supported.");
        add(1104, "AMOUNT_INVALID", "The amount is not valid.");
        add(1105, "REMOTE_TRANSACTION_FAILED", "Remote transaction failed.");
        add(1108, "REMOTE_PAYMENT_NOT_SUPPORTED", "Remote payment is not supported.");
        add(1110, "INVALID_PAYMENT_DATA", "Payment data is not valid.");
        add(1111, "CVM_REQUIRED", "Cardholder verification is required.");
        add(1117, "TRANSACTION_HISTORY_NOT_AVAILABLE", "Transaction history is not available.");
        add(1119, "TRANSACTION_LOG_NOT_FOUND", "Transaction log not found.");
        // Both bounds are inclusive, so this adds 18 codes; each name is built from its code (for
        // example, 2007 becomes ROOTED_DEVICE_2007), and all of them share one description.
        for (int code = 2001; code <= 2018; code++)
        {
            add(code, "ROOTED_DEVICE_" + code, "Rooted device detected.");
        }
    }

    /**
     * Only static members are used, and the private constructor keeps the class from being
     * instantiated.
     */
    private MeaErrorCode()
    {
    }

    private static void add(int code, String name, String description)
    {
        // A fresh two-element array per code keeps the name and the description together for the
        // lookups below.
        CODES.put(code, new String[]{name, description});
    }

    public static boolean isErrorCode(int code)
    {
        // No stored value is ever null, so a non-null get means the code was added; for example,
        // 2018 gives true and 2019 gives false.
        return CODES.get(code) != null;
    }

    /**
     * The code's name, or the code itself as text when it is not an SDK code.
     */
    @NonNull
    public static String getName(int code)
    {
        final String[] entry = CODES.get(code);
        // Fallback example: getName(999) returns "999", while getName(2003) returns
        // "ROOTED_DEVICE_2003".
        return entry != null ? entry[0] : String.valueOf(code);
    }

    /**
     * The code's description, or an empty string when it is not an SDK code.
     */
    @NonNull
    public static String getDescription(int code)
    {
        final String[] entry = CODES.get(code);
        // Example: getDescription(505) returns "Invalid input.", and any code outside the table
        // returns the empty string.
        return entry != null ? entry[1] : "";
    }
}
