package com.sybetra.mtp;

/**
 * Error codes of the remote-management service and of the commands sent to it, each with the SDK
 * error code that reports it. The names also travel as JSON values in responses.
 */
enum CmsDErrorCode
{
    INTERNAL(501),
    PROCESSING(501),
    COMMAND_CANCELED(501),
    NETWORK_ERROR(201),
    REMOTE_DATA_ERROR(507),
    SDK_CRYPTO_OPERATION_FAILED(301),
    LDE_OPERATION_ERROR(302),
    MOBILE_KEYS_MISSING(614),
    COUNTER_MISMATCH(206),
    MISSING_TRANSACTION_CREDENTIALS(1008),
    INCORRECT_MOBILE_PIN(606),
    CARD_NOT_FOUND_ERROR(1010);

    private final int meaErrorCode;

    CmsDErrorCode(int meaErrorCode)
    {
        this.meaErrorCode = meaErrorCode;
    }

    public int getMeaErrorCode()
    {
        return meaErrorCode;
    }
}
