/*
 * Holds four token fields that Gson fills from the named JSON keys, on top of
 * PaymentNetworkHolder. validate rejects a response with any empty or missing field. equals and
 * hashCode use the same four fields and do not compare any state of the parent class.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class MeaTokenInfo extends PaymentNetworkHolder {
    @SerializedName("accountPanSuffix")
    private String accountPanSuffix;
    @SerializedName("dsrpCapable")
    private Boolean dsrpCapable;
    @SerializedName("tokenExpiry")
    private String  tokenExpiry;
    @SerializedName("tokenPanSuffix")
    private String  tokenPanSuffix;

    @Override
    public boolean equals(Object o) {
        // If the object is compared with itself then return true
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a MeaTokenInfo even when
        // the four fields match.
        if (o == null || MeaTokenInfo.class != o.getClass()) {
            return false;
        }
        MeaTokenInfo meaTokenInfo = (MeaTokenInfo) o;
        return Objects.equals(tokenPanSuffix, meaTokenInfo.tokenPanSuffix) &&
                Objects.equals(accountPanSuffix, meaTokenInfo.accountPanSuffix) &&
                Objects.equals(tokenExpiry, meaTokenInfo.tokenExpiry) &&
                Objects.equals(dsrpCapable, meaTokenInfo.dsrpCapable);
    }

    public String getAccountPanSuffix() {
        return accountPanSuffix;
    }

    public Boolean getDsrpCapable() {
        // A missing flag reads as false here, while validate treats it as an error; under equals,
        // a null flag and a false flag still differ.
        if (dsrpCapable == null) {
            return false;
        }
        return dsrpCapable;
    }

    public String getTokenExpiry() {
        return tokenExpiry;
    }

    public String getTokenPanSuffix() {
        return tokenPanSuffix;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tokenPanSuffix, accountPanSuffix, tokenExpiry, dsrpCapable);
    }

    /**
     * Checks run in a fixed order and throw on the first failure, so an instance with every field
     * missing reports only the token PAN suffix message.
     */
    public void validate() throws ResponseDataException {
        if (TextUtils.isEmpty(tokenPanSuffix)) {
            throw new ResponseDataException("Token PAN suffix is empty");
        }
        if (TextUtils.isEmpty(accountPanSuffix)) {
            throw new ResponseDataException("Account PAN suffix is empty");
        }
        if (TextUtils.isEmpty(tokenExpiry)) {
            throw new ResponseDataException("Token expiry is empty");
        }
        if (dsrpCapable == null) {
            throw new ResponseDataException("DSRP capable is empty");
        }
    }
}
