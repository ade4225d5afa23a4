package com.sybetra.mtp;

import androidx.annotation.Nullable;

import unnamed.rj2;

/**
 * Payment data and records may be null. sequenceCounter and atc default to 0 when absent.
 */
class CardDataRecords
{
    @rj2("primaryContactlessPaymentData")
    @Nullable
    EmvCardData2 primaryContactlessPaymentData;

    @rj2("alternateContactlessPaymentData")
    @Nullable
    EmvCardData2 alternateContactlessPaymentData;

    @rj2("sequenceCounter")
    int sequenceCounter;

    @rj2("records")
    @Nullable
    EmvRecord[] records;

    @rj2("atc")
    int atc;

    @rj2("visaCvmModel")
    CardCvmModel visaCvmModel;

    public CardDataRecords()
    {
    }
}
