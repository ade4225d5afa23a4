package com.sybetra.mtp;

/**
 * Product type of a card profile.
 */
enum CardProductType
{
    COMMERCIAL,
    CREDIT,
    DEBIT,
    PREPAID,
    UNKNOWN
}
