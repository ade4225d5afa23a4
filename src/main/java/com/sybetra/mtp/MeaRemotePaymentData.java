/*
 * Carries the transaction inputs for a remote payment, filled either by Gson through fromJson or
 * by chained setters, and exposes them through RemotePaymentData. The date arrives as separate
 * day, month and year numbers and is combined into a Date on first request, then kept.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;

public class MeaRemotePaymentData implements RemotePaymentData
{
    @SerializedName("transactionType")
    private byte transactionType;

    @SerializedName("currency")
    private int currencyCode;

    @SerializedName("transactionAmount")
    private long transactionAmount;

    @SerializedName("unpredictableNumber")
    private int optionalUnpredictableNumber;

    /**
     * Boxed and nullable so that an absent country code stays null instead of becoming zero.
     */
    @SerializedName("countryCode")
    @Nullable
    private Integer countryCode;

    @SerializedName("transactionDay")
    private int transactionDay;

    @SerializedName("transactionMonth")
    private int transactionMonth;

    @SerializedName("transactionYear")
    private int transactionYear;

    /**
     * Cache filled by getTransactionDate() from the three date fields.
     */
    private Date transactionDate;

    @SerializedName("cryptogramType")
    private RemoteCryptogramType cryptogramType;

    /**
     * Returns null instead of throwing when Gson reports malformed or mismatched JSON.
     */
    @Nullable
    public static MeaRemotePaymentData fromJson(final String json)
    {
        try
        {
            return (MeaRemotePaymentData) new Gson().fromJson(json, MeaRemotePaymentData.class);
        }
        catch (JsonParseException e)
        {
            return null;
        }
    }

    @Override
    @Nullable
    public Integer getCountryCode()
    {
        return countryCode;
    }

    @Override
    public RemoteCryptogramType getCryptogramType()
    {
        return this.cryptogramType;
    }

    @Override
    public int getCurrencyCode()
    {
        return currencyCode;
    }

    @Override
    public int getOptionalUnpredictableNumber()
    {
        return optionalUnpredictableNumber;
    }

    @Override
    public long getTransactionAmount()
    {
        return transactionAmount;
    }

    @Override
    public Date getTransactionDate()
    {
        // The Date is built only once; changing day, month or year through the setters afterwards
        // leaves the cached value unchanged.
        if (null == this.transactionDate)
        {
            // Calendar.getInstance starts at the current moment, and set(year, month, day) leaves
            // the time of day untouched, so the resulting Date carries the current hour, minute
            // and second.
            final Calendar transactionDate = Calendar.getInstance();
            // Month is 1-based here but 0-based in Calendar, hence the minus one: month 3 becomes
            // index 2, which is March. The default lenient calendar rolls overflow forward, so day
            // 31 of month 4 becomes day 1 of month 5.
            transactionDate.set(transactionYear, transactionMonth - 1, transactionDay);

            this.transactionDate = transactionDate.getTime();
        }

        return this.transactionDate;
    }

    @Override
    public byte getTransactionType()
    {
        return transactionType;
    }

    /**
     * Checks only that the amount is not negative; no other field is examined.
     */
    public boolean isValid()
    {
        return getTransactionAmount() >= 0;
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public MeaRemotePaymentData setCountryCode(@Nullable final Integer countryCode)
    {
        this.countryCode = countryCode;
        return this;
    }

    public MeaRemotePaymentData setCryptogramType(final RemoteCryptogramType cryptogramType)
    {
        this.cryptogramType = cryptogramType;
        return this;
    }

    public MeaRemotePaymentData setCurrencyCode(final int currencyCode)
    {
        this.currencyCode = currencyCode;
        return this;
    }

    public MeaRemotePaymentData setOptionalUnpredictableNumber(final int optionalUnpredictableNumber)
    {
        this.optionalUnpredictableNumber = optionalUnpredictableNumber;
        return this;
    }

    public MeaRemotePaymentData setTransactionAmount(final long transactionAmount)
    {
        this.transactionAmount = transactionAmount;
        return this;
    }

    public MeaRemotePaymentData setTransactionDay(final int transactionDay)
    {
        this.transactionDay = transactionDay;
        return this;
    }

    public MeaRemotePaymentData setTransactionMonth(final int transactionMonth)
    {
        this.transactionMonth = transactionMonth;
        return this;
    }

    public MeaRemotePaymentData setTransactionType(final byte transactionType)
    {
        this.transactionType = transactionType;
        return this;
    }

    public MeaRemotePaymentData setTransactionYear(final int transactionYear)
    {
        this.transactionYear = transactionYear;
        return this;
    }

    @Override
    public String toString()
    {
        return "";
    }
}
