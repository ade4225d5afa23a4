package com.sybetra.mtp;

/**
 * Cardholder verification method reported to the wallet service.
 */
enum CvmMethod
{
    MOBILE_PIN,
    WALLET_PIN,
    LOCAL_CVM
}
