package com.sybetra.mtp;

/**
 * Why an advice was given to a contactless transaction.
 */
enum AdviceConfig
{
    UNLOCK_DEVICE,
    AUTHENTICATE,
    CONSENT_FAILED,
    KEY_INVALIDATED,
    CONTEXT_NOT_MATCHING,
    INSUFFICIENT_POI_AUTHENTICATION,
    REFRESH_CREDENTIALS,
    TRANSACTION_CONDITIONS_NOT_ALLOWED,
    UNSUPPORTED_TRANSIT
}
