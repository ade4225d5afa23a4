package com.sybetra.mtp;

/**
 * The wallet service's endpoints, each a path id with whether its request data is encrypted, and
 * the encrypted flags of the request data classes. Registration is never encrypted: no wallet keys
 * exist before it.
 */
final class Endpoint
{
    // Endpoints: the id is the last path segment of the request URL.
    static final FlaggedValue INSTANCE = new FlaggedValue("register", false);
    static final FlaggedValue ASSET = new FlaggedValue("asset", false);
    static final FlaggedValue UPDATE_DEVICE_INFO = new FlaggedValue("updateDeviceInfo", false);
    static final FlaggedValue ENCRYPTED_PAN = new FlaggedValue("initializeDigitizationEncryptedPan", true);
    static final FlaggedValue PAN = new FlaggedValue("initializeDigitizationPan", true);
    static final FlaggedValue CARD_SECRET = new FlaggedValue("initializeDigitizationCardSecret", true);
    static final FlaggedValue RECEIPT = new FlaggedValue("initializeDigitizationReceipt", true);
    static final FlaggedValue E2E_ENCRYPTED_DATA = new FlaggedValue("initializeDigitizationE2e", false);
    static final FlaggedValue COMPLETE_DIGITIZATION = new FlaggedValue("completeDigitization", false);
    static final FlaggedValue INITIALIZE_AUTHENTICATION = new FlaggedValue("initializeAuthentication", false);
    static final FlaggedValue COMPLETE_AUTHENTICATION = new FlaggedValue("completeAuthentication", false);
    static final FlaggedValue CANCEL_DIGITIZATION = new FlaggedValue("cancelDigitization", true);
    static final FlaggedValue CARD_TRANSACTION_HISTORY = new FlaggedValue("transactionHistory", false);

    // Request data: the flag tells whether the data is sent encrypted. Card data always is.
    static final FlaggedValue DEFAULT = new FlaggedValue("plain", false);
    static final FlaggedValue defaultEndpoint = DEFAULT;
    static final FlaggedValue DIGITIZE = DEFAULT;
    static final FlaggedValue TOKEN_REFERENCE = DEFAULT;
    static final FlaggedValue CARD_DETAILS = new FlaggedValue("cardData", true);
    static final FlaggedValue CARD_IDENTIFIER = CARD_DETAILS;
    static final FlaggedValue ENCRYPTED_CARD_DATA = CARD_DETAILS;
    static final FlaggedValue RECEIPT_VALIDATION = CARD_DETAILS;

    private Endpoint()
    {
    }
}
