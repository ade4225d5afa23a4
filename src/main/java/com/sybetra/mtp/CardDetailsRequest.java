/*
 * Validates the card details before a request to the card-details endpoint, and Gson writes the
 * fields under the given JSON names. buildError runs its checks in a fixed order and returns the
 * first failure as an SdkError with code 505. When every check passes it returns null, and
 * getSecondary returns the same result.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import unnamed.StringConcat;

class CardDetailsRequest extends RemoteDataCommand {

    @SerializedName("accountNumber")
    private String accountNumber;

    @SerializedName("expiryMonth")
    private String expiryMonth;

    @SerializedName("expiryYear")
    private String expiryYear;

    @SerializedName("cardholderName")
    private String cardholderName;

    public CardDetailsRequest(String accountNumber, String expiryMonth, String expiryYear, String cardholderName) {
        super(Endpoint.CARD_DETAILS.getFlag());
        this.accountNumber = accountNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cardholderName = cardholderName;
    }

    @Nullable
    @Override
    public Object getSecondary() {
        return buildError();
    }

    @Nullable
    @Override
    public MeaError buildError() {

        if (TextUtils.isEmpty(accountNumber)) {

            return new SdkError(505, "PAN is be empty.");

        } else if (this.accountNumber.length() < 9 || this.accountNumber.length() > 19) {

            // The length bounds are inclusive: an 8-digit PAN fails here, while 9 and 19 digits
            // pass.
            return new SdkError(505, "PAN length is not correct.");

        } else if (TextUtils.isEmpty(cardholderName)) {

            return new SdkError(505, "CardHolderName should not be empty.");
        } else if(!this.cardholderName.matches("^[A-Za-z0-9,.\\s]+$")) {

            // The character check runs before the length check, so a 30-character name containing
            // an apostrophe reports invalid characters rather than excess length.
            return new SdkError(505, "Cardholder name contains invalid characters.");
        } else if(this.cardholderName.length() > 26) {

            return new SdkError(505, "Cardholder name is too long.");
        } else if(expiryYear != null && expiryMonth != null) {

            // Expiry is checked only when month and year are both present; if either is null, the
            // request passes with no date check.
            try {

                if(!DateUtils2.isExpiryInFuture(Integer.parseInt(expiryMonth), Integer.parseInt(expiryYear), false)) {

                    return new SdkError(505, "Expiry date cannot be in the past.");
                }

            } catch(NumberFormatException e) {

                return new SdkError(505, StringConcat.concat("Invalid expiry date exception: ", e.getMessage()));
            }
        }

        return null;
    }
}
