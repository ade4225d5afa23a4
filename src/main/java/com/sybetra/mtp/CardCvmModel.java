package com.sybetra.mtp;

/**
 * Cardholder verification model of a card profile.
 */
enum CardCvmModel
{
    FLEXIBLE_CDCVM,
    CDCVM_ALWAYS,
    CARD_LIKE,
    UNKNOWN
}
