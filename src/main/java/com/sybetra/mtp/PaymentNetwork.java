package com.sybetra.mtp;

/**
 * The card networks that tokens are issued for.
 */
public enum PaymentNetwork
{
    MASTERCARD,
    VISA,
    AMEX
}
