package com.sybetra.mtp;

/**
 * The kind of payment a card is selected for.
 */
enum PaymentContext
{
    CONTACTLESS,
    REMOTE,
    OTHER
}
