/*
 * Gson-mapped response to a token digitization request, holding the decision, card and PIN state,
 * token details, product config and the eligibility receipt; each field has a setter. equals and
 * hashCode cover the same eleven fields and leave out profileData and cardYellowPathState, so two
 * responses that differ only in those two count as equal.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

class TokenDigitizationResponse {

    /**
     * Nullable array, compared and hashed by element content rather than by reference.
     */
    @SerializedName("authenticationMethods")
    @Nullable
    private MeaAuthenticationMethod[] authenticationMethods;

    @SerializedName("cardState")
    private MeaCardState cardState;

    @SerializedName("cardYellowPathState")
    private MeaCardYellowPathState cardYellowPathState;

    @SerializedName("decision")
    private MeaDigitizationDecision decision;

    @SerializedName("eligibilityReceipt")
    private MeaEligibilityReceipt eligibilityReceipt;

    @SerializedName("paymentNetwork")
    private PaymentNetwork paymentNetwork;

    @SerializedName("pinState")
    private LdePinState pinState;

    @SerializedName("productConfig")
    @Nullable
    private MeaProductConfig productConfig;

    @SerializedName("profileData")
    private DigitizedCardInfo profileData;

    @SerializedName("termsAndConditionsAssetId")
    private String termsAndConditionsAssetId;

    @SerializedName("tokenInfo")
    @Nullable
    private MeaTokenInfo tokenInfo;

    @SerializedName("tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName("uuid")
    private String uuid;

    /**
     * Only the eligibility receipt is set here; every other field stays null until Gson or a
     * setter fills it.
     */
    public TokenDigitizationResponse(MeaEligibilityReceipt eligibilityReceipt) {
        this.eligibilityReceipt = eligibilityReceipt;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public DigitizedCardInfo getProfileData() {
        return profileData;
    }

    public MeaCardState getCardState() {
        return cardState;
    }

    public MeaCardYellowPathState getCardYellowPathState() {
        return cardYellowPathState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is required, so this method rejects instances of any subclass.
        if (o == null || TokenDigitizationResponse.class != o.getClass()) return false;
        TokenDigitizationResponse tokenDigitizationResponse = (TokenDigitizationResponse) o;

        // Each comparison is folded in with &=, so all fields are checked even after a mismatch,
        // and the result is true only if every one matched.
        boolean equal = true;
        equal &= Objects.equals(uuid, tokenDigitizationResponse.getUuid());
        equal &= Objects.equals(cardState, tokenDigitizationResponse.getCardState());
        equal &= Objects.equals(pinState, tokenDigitizationResponse.getPinState());
        equal &= Objects.equals(tokenUniqueReference, tokenDigitizationResponse.getTokenUniqueReference());
        equal &= Objects.equals(decision, tokenDigitizationResponse.getDecision());
        // Arrays.equals treats two null arrays as equal and otherwise compares element by element.
        equal &= Arrays.equals(authenticationMethods, tokenDigitizationResponse.authenticationMethods);
        equal &= Objects.equals(productConfig, tokenDigitizationResponse.getProductConfig());
        equal &= Objects.equals(tokenInfo, tokenDigitizationResponse.getTokenInfo());
        equal &= Objects.equals(eligibilityReceipt, tokenDigitizationResponse.getEligibilityReceipt());
        equal &= Objects.equals(paymentNetwork, tokenDigitizationResponse.getPaymentNetwork());
        equal &= Objects.equals(termsAndConditionsAssetId, tokenDigitizationResponse.getTermsAndConditionsAssetId());

        return equal;
    }

    public MeaDigitizationDecision getDecision() {
        return decision;
    }

    public MeaEligibilityReceipt getEligibilityReceipt() {
        return eligibilityReceipt;
    }

    public PaymentNetwork getPaymentNetwork() {
        return paymentNetwork;
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(uuid, cardState, pinState, tokenUniqueReference, decision, productConfig,
                tokenInfo, eligibilityReceipt, paymentNetwork, termsAndConditionsAssetId);
        // The array hash is mixed in separately because Objects.hash would use the array's own
        // hashCode, which ignores contents, while equals compares contents.
        result = 31 * result + Arrays.hashCode(authenticationMethods);
        return result;
    }

    /**
     * A response without "pinState" leaves this null.
     */
    @Nullable
    public LdePinState getPinState() {
        return pinState;
    }

    @Nullable
    public MeaProductConfig getProductConfig() {
        return productConfig;
    }

    public String getTermsAndConditionsAssetId() {
        return termsAndConditionsAssetId;
    }

    @Nullable
    public MeaTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public String getUuid() {
        return uuid;
    }


    public void setProfileData(DigitizedCardInfo profileData) {
        this.profileData = profileData;
    }

    public void setTermsAndConditionsAssetId(String termsAndConditionsAssetId) {
        this.termsAndConditionsAssetId = termsAndConditionsAssetId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCardState(MeaCardState cardState) {
        this.cardState = cardState;
    }

    public void setCardYellowPathState(MeaCardYellowPathState cardYellowPathState) {
        this.cardYellowPathState = cardYellowPathState;
    }

    public void setPinState(LdePinState pinState) {
        this.pinState = pinState;
    }

    public void setDecision(MeaDigitizationDecision decision) {
        this.decision = decision;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this response's equals and
     * hashCode results.
     */
    @Nullable
    public MeaAuthenticationMethod[] getAuthenticationMethods() {
        return authenticationMethods;
    }

    /**
     * Stores the given array without copying; null is allowed and equals another response's null
     * array.
     */
    public void setAuthenticationMethods(@Nullable MeaAuthenticationMethod[] authenticationMethods) {
        this.authenticationMethods = authenticationMethods;
    }

    public void setProductConfig(@Nullable MeaProductConfig productConfig) {
        this.productConfig = productConfig;
    }

    public void setTokenInfo(@Nullable MeaTokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public void setPaymentNetwork(PaymentNetwork paymentNetwork) {
        this.paymentNetwork = paymentNetwork;
    }

}
