/*
 * Gson-serialized log entry for one transaction. It holds the token reference, unpredictable
 * number, date, amount, currency, cryptogram format, error code, atc and a flag for whether
 * analytics have been sent. Byte inputs are stored as hex strings and the format enum as its byte
 * code, so the record serializes to plain JSON values.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class TransactionLogRecord2 {

	@SerializedName("tokenUniqueReference")
	private String tokenUniqueReference;

	@SerializedName("unpredictableNumber")
	private String unpredictableNumber;

	@SerializedName("date")
	private long date;

	@SerializedName("amount")
	private long amount;

	@SerializedName("currencyCode")
	private int currencyCode;

	@SerializedName("cryptogramFormat")
	private byte cryptogramFormat;

	@SerializedName("transactionId")
	@Nullable
	private String transactionId;

	@SerializedName("errorCode")
	private Integer errorCode;

	@SerializedName("atc")
	@Nullable
	private Integer atc;

	@SerializedName("analyticsSent")
	private boolean analyticsSent;

	public TransactionLogRecord2(
			String tokenUniqueReference,
			@NonNull byte[] unpredictableNumber,
			long date,
			long amount,
			int currencyCode,
			LdeTransactionLogType cryptogramFormat,
			byte[] transactionId,
			int errorCode,
			@Nullable Integer atc
	) {

		this.tokenUniqueReference = tokenUniqueReference;
		// unpredictableNumber must be non-null, and it is kept as the text that toHex produces.
		this.unpredictableNumber = ByteData.wrap(unpredictableNumber).toHex();
		this.date = date;
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.cryptogramFormat = cryptogramFormat.getCode();
		// The null check leaves transactionId null whenever wrap yields no object; otherwise it is
		// stored as hex.
		ByteData transactionIdData = ByteData.wrap(transactionId);
		if (transactionIdData != null) {
			this.transactionId = transactionIdData.toHex();
		}
		this.errorCode = errorCode;
		// Each new record starts as not sent; markAnalyticsSent sets the flag, and nothing here
		// clears it again.
		this.analyticsSent = false;

		this.atc = atc;
	}

	public long getAmount() {
		return amount;
	}

	public String getTokenUniqueReference() {
		return tokenUniqueReference;
	}

	public byte getCryptogramFormat() {
		return cryptogramFormat;
	}

	public int getCurrencyCode() {
		return currencyCode;
	}

	public long getDate() {
		return date;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	@Nullable
	public String getTransactionId() {
		return transactionId;
	}

	public boolean getAnalyticsSent() {
		return analyticsSent;
	}

	public void markAnalyticsSent() {
		analyticsSent = true;
	}

}
