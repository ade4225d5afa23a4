package com.sybetra.mtp;

/**
 * Account type of a card.
 */
public enum MeaCardAccountType
{
    CREDIT,
    DEBIT,
    UNKNOWN
}
