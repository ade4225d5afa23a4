package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public enum MeaTransactionLogType {
  /**
   * Transaction log entry of the contactless transaction.
   */
  CONTACTLESS(1),
  /**
   * Transaction log entry of the magnetic stripe transaction.
   */
  MAGSTRIPE(2),
  /**
   * Transaction log entry of the Digital Secure Remote Payment transaction.
   */
  REMOTE_DSRP(3),
  /**
   * Transaction log entry of the wallet action required indicator.
   */
  WALLET_ACTION_REQUIRED(5);

  private int mCode;


  MeaTransactionLogType(int code) {
    mCode = code;
  }

  @Nullable
  public static MeaTransactionLogType getByCode(int code) {
    for (MeaTransactionLogType value : values()) {

      if (value.getCode() == code) {
        return  value;
      }
    }
    return null;
  }


  public int getCode() {
    return mCode;
  }

}
