/*
 * Extends the transaction message with country code, merchant postal code, combo account type and
 * installment count, each filled by Gson from the JSON key named on it.
 */
package com.sybetra.mtp;

import com.google.gson.annotations.SerializedName;

public class MeaTransactionDetails extends MeaTransactionMessage {
  @SerializedName("transactionCountryCode")
  private String               transactionCountryCode;
  @SerializedName("merchantPostalCode")
  private String               merchantPostalCode;
  @SerializedName("comboCardAccountType")
  private MeaCardAccountType   comboCardAccountType;
  /**
   * A primitive, so a response without this key leaves it at 0 rather than null.
   */
  @SerializedName("installments")
  private int                  installments;


  public MeaCardAccountType getComboCardAccountType() {
    return comboCardAccountType;
  }

  public int getInstallments() {
    return installments;
  }

  public String getMerchantPostalCode() {
    return merchantPostalCode;
  }

  public String getTransactionCountryCode() {
    return transactionCountryCode;
  }

  @Override
  public String toString() {
    return "";
  }
}
