package com.sybetra.mtp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped digitization response. Its validate method enforces the fields that the decision
 * requires and throws ResponseDataException at the first one that is missing.
 */
class DigitizationResponse extends PaymentNetworkHolder {

    @SerializedName("authenticationMethods")
    private MeaAuthenticationMethod[] authenticationMethods;

    @SerializedName("decision")
    private MeaDigitizationDecision decision;

    @SerializedName("productConfig")
    private MeaProductConfig productConfig;

    @SerializedName("tokenInfo")
    private MeaTokenInfo tokenInfo;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;


    public DigitizationResponse() {
    }

    public MeaAuthenticationMethod[] getAuthenticationMethods() {
        return authenticationMethods;
    }

    public MeaDigitizationDecision getDecision() {
        return decision;
    }

    public MeaProductConfig getProductConfig() {
        return productConfig;
    }

    public MeaTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void validate() throws ResponseDataException {
        if (decision == null) {
            throw new ResponseDataException("Digitization decision is null");
        }

        // Approval and additional-authentication decisions both need a non-empty token unique
        // reference, a product config and token info. Any other non-null decision passes without
        // any of them.
        if (MeaDigitizationDecision.APPROVED.equals(decision) ||
                MeaDigitizationDecision.REQUIRE_ADDITIONAL_AUTHENTICATION.equals(decision)) {

            if (TextUtils.isEmpty(tokenUniqueReference)) {
                throw new ResponseDataException("Token unique reference is null");
            }

            if (productConfig == null) {
                throw new ResponseDataException("Product config is null");
            }
            // The holder's network is copied into the product config before the product config's
            // own validate runs.
            productConfig.setNetwork(getNetwork());
            productConfig.validate();

            if (tokenInfo == null) {
                throw new ResponseDataException("Token info is null");
            }
            tokenInfo.validate();
        }

        // Additional authentication also needs the method array. An empty array passes, while a
        // null element would throw NullPointerException when validate is called on it.
        if (MeaDigitizationDecision.REQUIRE_ADDITIONAL_AUTHENTICATION.equals(decision)) {
            if (authenticationMethods == null) {
                throw new ResponseDataException("Authentication methods are null");
            }

            for (MeaAuthenticationMethod method : authenticationMethods) {
                method.validate();
            }
        }
    }
}
