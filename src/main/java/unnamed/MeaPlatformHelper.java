/*
 * Bridges a Flutter method channel to the token platform. It registers platform listeners,
 * requests cardholder authentication and reports failures to MainActivity. It also flattens a card
 * into nested string-keyed maps for the Flutter side.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.sybetra.mtp.MeaCheckedException;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import za.co.elrora.spot.qa.MainActivity;

public final class MeaPlatformHelper {
    public static void registerListeners() {
        // The replenish callbacks and the card state listener are both installed globally through
        // static setters, so calling this again replaces them.
        com.sybetra.mtp.MeaTokenPlatform.setCardReplenishListener(new ReplenishCallbacks(0));
        com.sybetra.mtp.MeaTokenPlatform.setDigitizedCardStateChangeListener(new CardStateListener());
    }

    /**
     * Only failures are answered here: this method sends nothing to result when the request
     * succeeds.
     */
    public static void authenticateUser(MethodChannel.Result result) {
        try {
            com.sybetra.mtp.MeaTokenPlatform.requestCardholderAuthentication();
        } catch (com.sybetra.mtp.MeaCheckedException es) {

            // The report goes to MainActivity before the channel error. That error's code is the
            // platform code prefixed with "Error : ", and its message is the exception message.
            ErrorReport errorReport = new ErrorReport(es);
            errorReport.message = "Failed to authenticate cardholder";
            errorReport.code = es.getErrorCode();
            errorReport.source = "MEA_PLATFORM_METHODS";
            MainActivity.reportError(errorReport);
            result.error("Error : " + es.getErrorCode(), es.getMessage(), null);

        }
    }

    /**
     * Builds the card map. Product config and token info failures are swallowed, so their keys are
     * simply missing, while "asset_info" is always present, possibly as an empty map. The later
     * card getters are not caught, so their MeaCheckedException propagates to the caller.
     */
    public static HashMap<String, Object> buildCardDetails(com.sybetra.mtp.MeaCard meaCard, @Nullable Integer cardReceiptValidityDuration) throws MeaCheckedException {
        HashMap<String, Object> cardDetails = new HashMap<>();
        HashMap<String, Object> assetInfo = new HashMap<>();

        com.sybetra.mtp.MeaProductConfig meaProductConfig = null;
        com.sybetra.mtp.MeaTokenInfo meaTokenInfo = null;

        try {
            meaProductConfig = meaCard.getProductConfig();
        } catch (com.sybetra.mtp.MeaCheckedException ignored) {
        }
        try {
            meaTokenInfo = meaCard.getTokenInfo();
        } catch (com.sybetra.mtp.MeaCheckedException ignored) {
        }

        // Asset fields are added only when product config was read. Values may still be null,
        // since HashMap accepts null values.
        if (meaProductConfig != null) {
            assetInfo.put("issuer_name", meaProductConfig.getIssuerName());
            assetInfo.put("short_description", meaProductConfig.getShortDescription());
            assetInfo.put("long_description", meaProductConfig.getLongDescription());
            assetInfo.put("is_co_branded", meaProductConfig.getIsCoBranded());
            assetInfo.put("co_brand_name", meaProductConfig.getCoBrandName());
            assetInfo.put("customer_service_email", meaProductConfig.getCustomerServiceEmail());
            assetInfo.put("customer_service_phone_number", meaProductConfig.getCustomerServicePhoneNumber());
            assetInfo.put("customer_service_url", meaProductConfig.getCustomerServiceUrl());
            assetInfo.put("terms_and_conditions_url", meaProductConfig.getTermsAndConditionsUrl());
            assetInfo.put("privacy_policy_url", meaProductConfig.getPrivacyPolicyUrl());
            assetInfo.put("online_banking_login_url", meaProductConfig.getOnlineBankingLoginUrl());
            assetInfo.put("foreground_color", meaProductConfig.getForegroundColor());
            assetInfo.put("icon_asset_id", meaProductConfig.getIconAssetId());
            assetInfo.put("brand_logo_asset_id", meaProductConfig.getBrandLogoAssetId());
            assetInfo.put("issuer_logo_asset_id", meaProductConfig.getIssuerLogoAssetId());
            assetInfo.put("co_brand_logo_asset_id", meaProductConfig.getCoBrandLogoAssetId());
            assetInfo.put("card_background_asset_id", meaProductConfig.getCardBackgroundAssetId());
            assetInfo.put("card_background_combined_asset_id", meaProductConfig.getCardBackgroundCombinedAssetId());
        }
        // Only the suffixes of the token and account numbers are exposed, never the full numbers.
        if (meaTokenInfo != null) {
            cardDetails.put("token_pan", meaTokenInfo.getTokenPanSuffix());
            cardDetails.put("card_pan", meaTokenInfo.getAccountPanSuffix());
            cardDetails.put("expiry", meaTokenInfo.getTokenExpiry());
        }
        // getState is called twice, once for the null check and once to read its enum name. The
        // same applies to getPaymentNetwork below.
        if (meaCard.getState() != null) {
            cardDetails.put("state", meaCard.getState().name());
        }
        if (meaCard.getPaymentNetwork() != null) {
            cardDetails.put("network", meaCard.getPaymentNetwork().name());
        }
        // A null duration leaves the key out entirely, rather than storing a null value.
        if (cardReceiptValidityDuration != null) {
            cardDetails.put("receipt_validity_duration", cardReceiptValidityDuration);
        }

        // These keys are written on every call, whatever the earlier lookups returned.
        cardDetails.put("mea_id", meaCard.getId());
        cardDetails.put("pin_set", meaCard.isPinSet());
        cardDetails.put("eligibility_receipt", meaCard.getEligibilityReceipt());
        cardDetails.put("terms_asset_id", meaCard.getTermsAndConditionsAssetId());
        cardDetails.put("asset_info", assetInfo);
        return cardDetails;
    }
}
