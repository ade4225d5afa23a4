/*
 * Eligibility receipt deserialized by Gson from the keys value and validForMinutes, and compared
 * by both fields. validate rejects an empty or null value, a value longer than 64 characters, or a
 * missing validForMinutes. toString returns an empty string instead of the receipt value.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class MeaEligibilityReceipt extends PaymentNetworkHolder {

    @SerializedName("value")
    private String value;

    @SerializedName("validForMinutes")
    private Integer validForMinutes;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MeaEligibilityReceipt.class != o.getClass()) {
            return false;
        }

        MeaEligibilityReceipt that = (MeaEligibilityReceipt) o;
        // Uses only value and validForMinutes, matching hashCode.
        return Objects.equals(value, that.value) && Objects.equals(validForMinutes, that.validForMinutes);
    }

    public int getValidForMinutes() {
        // Unboxes validForMinutes, so it throws NullPointerException when the field is null; call
        // validate first.
        return validForMinutes;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, validForMinutes);
    }

    @NonNull
    @Override
    public String toString() {
        // The receipt value never appears in toString output or in string concatenation.
        return "";
    }

    public void validate() throws ResponseDataException {

        // TextUtils.isEmpty treats both null and "" as empty, so the length check below never sees
        // null.
        if (TextUtils.isEmpty(value)) {
            throw new ResponseDataException("Mea eligibility receipt value is empty");
        }

        // The limit counts characters: 64 passes and 65 fails.
        if (value.length() > 64) {
            throw new ResponseDataException("Mea eligibility receipt value exceeds max length 64");
        }

        if (validForMinutes == null) {
            throw new ResponseDataException("Mea eligibility receipt valid for minutes is empty");
        }
    }
}
