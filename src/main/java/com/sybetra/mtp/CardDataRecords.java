/*
 * Holds card data read by Gson, with each field bound to the JSON key in its SerializedName. Both
 * payment data entries and the records array may be null, and the int fields stay 0 when their
 * keys are absent.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class CardDataRecords
{
    @SerializedName("primaryContactlessPaymentData")
    @Nullable
    EmvCardData2 primaryContactlessPaymentData;

    @SerializedName("alternateContactlessPaymentData")
    @Nullable
    EmvCardData2 alternateContactlessPaymentData;

    @SerializedName("sequenceCounter")
    int sequenceCounter;

    @SerializedName("records")
    @Nullable
    ElementaryRecord[] records;

    @SerializedName("atc")
    int atc;

    @SerializedName("visaCvmModel")
    CardCvmModel visaCvmModel;

    public CardDataRecords()
    {
    }
}
