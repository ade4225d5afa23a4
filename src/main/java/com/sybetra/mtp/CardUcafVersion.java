package com.sybetra.mtp;

/**
 * UCAF version of a card profile's remote payment data.
 */
enum CardUcafVersion
{
    V0,
    V0_PLUS
}
