package com.sybetra.mtp;

/**
 * A server response whose data is missing or malformed; always code 507, the code of response
 * parse failures.
 */
class ResponseDataException extends MeaCheckedException
{
    public ResponseDataException(String message)
    {
        super(message, 507);
    }
}
