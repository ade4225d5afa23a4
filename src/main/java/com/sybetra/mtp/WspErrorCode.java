package com.sybetra.mtp;

/**
 * Code of an error reported by the wallet service, read within its category.
 */
enum WspErrorCode
{
    UNSUPPORTED,
    EXCEEDED,
    VELOCITY_CHECK_REACHED,
    MISSING_FIELD,
    INVALID_FIELD_VALUE,
    INVALID_OBJECT,
    APP_UNREGISTERED,
    SDK_DEPRECATED,
    CARD_DATA,
    EXPIRED,
    DUPLICATE_REQUEST,
    BAD_REQUEST,
    INVALID_OPERATION,
    OPERATION_FAILED,
    KEYS_MISSING
}
