/*
 * Pairs a currency with a maximum amount, set by the constructor or by Gson under the currency and
 * maxAmount keys; no setters are offered.
 */
package com.sybetra.mtp;

import java.util.Currency;

import com.google.gson.annotations.SerializedName;

public class MeaTransactionLimit {
  @SerializedName("currency")
  private Currency  currency;
  @SerializedName("maxAmount")
  private int       maxAmount;


  public MeaTransactionLimit(Currency currency, int maxAmount) {
    this.currency = currency;
    this.maxAmount = maxAmount;
  }

  public Currency getCurrency() {
    return currency;
  }

  public int getMaxAmount() {
    return maxAmount;
  }

  @Override
  public String toString() {
    return "";
  }
}
