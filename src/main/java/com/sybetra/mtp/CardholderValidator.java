package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
enum CardholderValidator {
  MOBILE_PIN,

  LOCALLY_VERIFIED_CDCVM,

  SIGNATURE,

  ONLINE_PIN;

  @NonNull
  public static CardholderValidator getCardholderValidator(@Nullable String value) {
    // Null means MOBILE_PIN. Any other text must match a constant name exactly, or valueOf throws.
    if (value == null) {
      return MOBILE_PIN;
    }

    return valueOf(value);
  }
}
