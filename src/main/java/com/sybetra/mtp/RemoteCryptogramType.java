package com.sybetra.mtp;

/**
 * Format of the cryptogram of a remote payment.
 */
public enum RemoteCryptogramType
{
    UCAF,
    DE55
}
