package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public enum CdCvmType {
  NO_CDCVM,

  FINGERPRINT_FRAGMENT,

  DEVICE_UNLOCK,

  MOBILE_PIN_WALLET,

  MOBILE_PIN_CARD;

  @Nullable
  public static CdCvmType toCdCvmType(@Nullable String value) {
    // Null or empty text gives null. Other text must match a constant name exactly, or valueOf
    // throws.
    if (!TextUtils.isEmpty(value)) {
      return valueOf(value);
    }

    return null;
  }
}
