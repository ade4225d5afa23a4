/*
 * Internal SDK error with code 302 by default; a supplied code that MeaErrorCode does not
 * recognise is replaced by 302.
 */
package com.sybetra.mtp;

class MeaInternalException extends MeaException
{
    public MeaInternalException(String detailMessage)
    {
        super(detailMessage, 302);
    }


    public MeaInternalException(String detailMessage, int errorCode)
    {
        super(detailMessage, !MeaErrorCode.isErrorCode(errorCode) ? 302 : errorCode);
    }
}
