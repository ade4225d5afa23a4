package com.sybetra.mtp;

/**
 * Why an advice was given to a contactless transaction. TransactionEventBroadcaster reads the
 * wallet-action cases by ordinal: 0, 3 and 6 ask for authentication, 1 is a failed consent.
 */
enum AdviceConfig
{
    AUTHENTICATE,
    CONSENT_FAILED,
    REFRESH_CREDENTIALS,
    UNLOCK_DEVICE,
    CONTEXT_NOT_MATCHING,
    TRANSACTION_CONDITIONS_NOT_ALLOWED,
    KEY_INVALIDATED,
    UNSUPPORTED_TRANSIT,
    INSUFFICIENT_POI_AUTHENTICATION,
    CURRENCY_AMOUNT_LIMIT_EXCEEDED
}
