/*
 * Turns a DSRP transaction outcome into a Gson-serializable result by converting byte arrays to
 * hex strings and splitting the expiry date into parts. The result is exposed through getters or
 * toJsonString().
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class MeaRemoteTransactionOutcome
{
    @SerializedName("transactionCryptogramData")
    private String transactionCryptogramData;

    @SerializedName("pan")
    private String pan;

    @SerializedName("panSequenceNumber")
    private int panSequenceNumber;

    @SerializedName("cryptogramType")
    private RemoteCryptogramType cryptogramType;

    @SerializedName("track2Data")
    private String track2Data;

    @SerializedName("expiryDate")
    private ExpiryDate expiryDate;

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("par")
    private String par;


    /**
     * A null outcome or null output data leaves every field at its default: null references and
     * zero for panSequenceNumber.
     */
    public MeaRemoteTransactionOutcome(final DsrpTransactionOutcome transactionOutcome)
    {
        if (null != transactionOutcome && null != transactionOutcome.getOutputData())
        {
            // Byte arrays from the output data are stored as hex strings through
            // ByteUtils.toHexString; the same applies to transactionId and par below.
            this.transactionCryptogramData = ByteUtils.toHexString(transactionOutcome.getOutputData().getTransactionCryptogramData());
            this.pan = transactionOutcome.getOutputData().getPan();
            this.panSequenceNumber = transactionOutcome.getOutputData().getPanSequenceNumber();
            this.cryptogramType = transactionOutcome.getOutputData().getCryptogramType();
            this.track2Data = transactionOutcome.getOutputData().getTrack2Data();
            // ExpiryDate leaves its parts null unless the expiration string has exactly six
            // characters.
            this.expiryDate = new ExpiryDate(transactionOutcome.getOutputData().getExpirationDate());
            this.transactionId = ByteUtils.toHexString(transactionOutcome.getOutputData().getTransactionId());
            this.par = ByteUtils.toHexString(transactionOutcome.getOutputData().getPar());
        }
    }

    public RemoteCryptogramType getCryptogramType()
    {
        return this.cryptogramType;
    }

    public ExpiryDate getExpiryDate()
    {
        return this.expiryDate;
    }

    public String getPan()
    {
        return this.pan;
    }

    public int getPanSequenceNumber()
    {
        return this.panSequenceNumber;
    }

    public String getPar()
    {
        return par;
    }

    public String getTrack2Data()
    {
        return track2Data;
    }

    public String getTransactionCryptogramData()
    {
        return this.transactionCryptogramData;
    }

    public String getTransactionId()
    {
        return this.transactionId;
    }

    public String toJsonString()
    {
        return new Gson().toJson(this);
    }

    @Override
    public String toString()
    {
        return "";
    }

    public class ExpiryDate
    {
        private String year;
        private String month;
        private String day;

        // Expects a six-character date: two digits each for year, month and day
        public ExpiryDate(final String expiryDate)
        {
            // Splits at fixed positions: "123456" gives year "12", month "34" and day "56". A null
            // string, or one of any other length, leaves all three null.
            if (null != expiryDate && expiryDate.length() == 6)
            {
                this.year = expiryDate.substring(0, 2);
                this.month = expiryDate.substring(2, 4);
                this.day = expiryDate.substring(4, 6);
            }
        }

        public String getDay()
        {
            return this.day;
        }

        public String getMonth()
        {
            return this.month;
        }

        public String getYear()
        {
            return this.year;
        }

    }
}
