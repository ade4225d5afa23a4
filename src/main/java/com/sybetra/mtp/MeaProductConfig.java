/*
 * Holds product presentation and issuer contact details that Gson deserializes from JSON keyed by
 * the @SerializedName names, with the payment network supplied through PaymentNetworkHolder.
 * validate() enforces required fields only when that network is Mastercard, and getIsCoBranded()
 * turns an absent flag into false. The nested IssuerMobileApp holds an
 * OpenIssuerMobileAppAndroidIntent whose extraTextValue string is decoded into an ExtraTextValue
 * each time it is requested. Each class overrides equals and hashCode over matching field sets, so
 * instances can be compared or used as hash keys.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;

public class MeaProductConfig extends PaymentNetworkHolder
{
    /**
     * Static and transient, so Gson neither writes nor reads it; it only names this class for
     * logging.
     */
    private static final transient String logTag = "MeaProductConfig";

    @SerializedName("coBrandName")
    private String coBrandName;

    @SerializedName("longDescription")
    private String longDescription;

    @SerializedName("iconAssetId")
    private String iconAssetId;

    @SerializedName("brandLogoAssetId")
    private String brandLogoAssetId;

    /**
     * Boxed so that a missing JSON key stays null, which validate() rejects for Mastercard and
     * getIsCoBranded() reports as false.
     */
    @SerializedName("isCoBranded")
    private Boolean coBranded;

    @SerializedName("coBrandLogoAssetId")
    private String coBrandLogoAssetId;

    @SerializedName("foregroundColor")
    private String foregroundColor;

    @SerializedName("issuerLogoAssetId")
    private String issuerLogoAssetId;

    @SerializedName("issuerName")
    private String issuerName;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("customerServiceUrl")
    private String customerServiceUrl;

    @SerializedName("customerServicePhoneNumber")
    private String customerServicePhoneNumber;

    @SerializedName("customerServiceEmail")
    private String customerServiceEmail;

    @SerializedName("termsAndConditionsUrl")
    private String termsAndConditionsUrl;

    @SerializedName("privacyPolicyUrl")
    private String privacyPolicyUrl;

    @SerializedName("onlineBankingLoginUrl")
    private String onlineBankingLoginUrl;

    @SerializedName("issuerMobileApp")
    private IssuerMobileApp issuerMobileApp;

    /**
     * Not part of equals or hashCode, so two configs that differ only here compare equal.
     */
    @SerializedName("cardBackgroundAssetId")
    private String cardBackgroundAssetId;

    @SerializedName("cardBackgroundCombinedAssetId")
    private String cardBackgroundCombinedAssetId;

    @SerializedName("issuerProductConfigCode")
    private String issuerProductConfigCode;

    /**
     * Static accessor for the log tag, also called from the nested intent class.
     */
    public static String getLogTag()
    {
        return logTag;
    }

    /**
     * Compares sixteen fields with null-safe Objects.equals. cardBackgroundAssetId,
     * customerServicePhoneNumber, customerServiceEmail and onlineBankingLoginUrl take no part in
     * it, and super.equals is not called.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a MeaProductConfig.
        if (o == null || MeaProductConfig.class != o.getClass())
        {
            return false;
        }

        final MeaProductConfig other = (MeaProductConfig) o;

        // coBranded is compared as the raw Boolean, so null and FALSE differ here even though
        // getIsCoBranded() returns FALSE for both.
        return Objects.equals(brandLogoAssetId, other.brandLogoAssetId) && Objects.equals(coBranded, other.coBranded) && Objects.equals(coBrandName,
                other.coBrandName) && Objects.equals(coBrandLogoAssetId, other.coBrandLogoAssetId) && Objects.equals(cardBackgroundCombinedAssetId, other.cardBackgroundCombinedAssetId)
                && Objects.equals(foregroundColor, other.foregroundColor) && Objects.equals(issuerName, other.issuerName) && Objects.equals(shortDescription, other.shortDescription)
                && Objects.equals(longDescription, other.longDescription) && Objects.equals(issuerLogoAssetId, other.issuerLogoAssetId) && Objects.equals(iconAssetId, other.iconAssetId)
                && Objects.equals(customerServiceUrl, other.customerServiceUrl) && Objects.equals(issuerMobileApp, other.issuerMobileApp) && Objects.equals(termsAndConditionsUrl,
                other.termsAndConditionsUrl) && Objects.equals(privacyPolicyUrl, other.privacyPolicyUrl) && Objects.equals(issuerProductConfigCode, other.issuerProductConfigCode);
    }

    public String getBrandLogoAssetId()
    {
        return brandLogoAssetId;
    }

    public String getCardBackgroundAssetId()
    {
        return cardBackgroundAssetId;
    }

    public String getCardBackgroundCombinedAssetId()
    {
        return cardBackgroundCombinedAssetId;
    }

    public String getCoBrandLogoAssetId()
    {
        return coBrandLogoAssetId;
    }

    public String getCoBrandName()
    {
        return coBrandName;
    }

    public String getCustomerServiceEmail()
    {
        return customerServiceEmail;
    }

    public String getCustomerServicePhoneNumber()
    {
        return customerServicePhoneNumber;
    }

    public String getCustomerServiceUrl()
    {
        return customerServiceUrl;
    }

    public String getForegroundColor()
    {
        return foregroundColor;
    }

    public String getIconAssetId()
    {
        return iconAssetId;
    }

    /**
     * Returns FALSE when the JSON lacked the flag, so callers never receive null.
     */
    public Boolean getIsCoBranded()
    {
        return null == coBranded ? Boolean.FALSE : coBranded;
    }

    public String getIssuerLogoAssetId()
    {
        return issuerLogoAssetId;
    }

    public IssuerMobileApp getIssuerMobileApp()
    {
        return issuerMobileApp;
    }

    public String getIssuerName()
    {
        return issuerName;
    }

    public String getIssuerProductConfigCode()
    {
        return issuerProductConfigCode;
    }

    public String getLongDescription()
    {
        return longDescription;
    }

    public String getOnlineBankingLoginUrl()
    {
        return onlineBankingLoginUrl;
    }

    public String getPrivacyPolicyUrl()
    {
        return privacyPolicyUrl;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public String getTermsAndConditionsUrl()
    {
        return termsAndConditionsUrl;
    }

    /**
     * Hashes the same sixteen fields that equals compares, so equal objects produce equal hashes.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(brandLogoAssetId, coBranded, coBrandName, coBrandLogoAssetId, cardBackgroundCombinedAssetId, foregroundColor, issuerName,shortDescription,
                longDescription, issuerLogoAssetId,iconAssetId,customerServiceUrl, issuerMobileApp,termsAndConditionsUrl,privacyPolicyUrl, issuerProductConfigCode);
    }

    /**
     * Each failure throws ResponseDataException with a message naming the missing value;
     * TextUtils.isEmpty treats null and an empty string alike.
     */
    public void validate() throws ResponseDataException
    {
        // getNetwork() is inherited from PaymentNetworkHolder. For any other network, including null, nothing
        // is checked. Checks run in order and stop at the first failure.
        if(getNetwork() == PaymentNetwork.MASTERCARD)
        {
            if (TextUtils.isEmpty(brandLogoAssetId))
            {
                throw new ResponseDataException("Brand logo asset id is empty.");
            }

            // Must run before the next check, which unboxes coBranded and would throw
            // NullPointerException on null.
            if (null == coBranded)
            {
                throw new ResponseDataException("Co-branded flag is null.");
            }

            // A co-brand name is required only when coBranded is true; for example, a product that
            // is not co-branded and has no name passes.
            if (coBranded && TextUtils.isEmpty(coBrandName))
            {
                throw new ResponseDataException("Co-brand name is empty.");
            }

            if (TextUtils.isEmpty(foregroundColor))
            {
                throw new ResponseDataException("Foreground colour is empty.");
            }

            if (TextUtils.isEmpty(issuerName))
            {
                throw new ResponseDataException("Issuer name is empty.");
            }

            if (TextUtils.isEmpty(shortDescription))
            {
                throw new ResponseDataException("Product short description is empty.");
            }

            if (TextUtils.isEmpty(issuerLogoAssetId))
            {
                throw new ResponseDataException("Issuer logo asset id is empty.");
            }

            if (TextUtils.isEmpty(iconAssetId))
            {
                throw new ResponseDataException("Icon asset id is empty.");
            }
        }
    }

    /**
     * Holds the app identifiers carried inside the Base64 JSON of
     * OpenIssuerMobileAppAndroidIntent.extraTextValue, and is built from it by getExtraTextValue()
     * through Gson.
     */
    public class ExtraTextValue
    {
        @SerializedName("paymentAppProviderId")
        private String paymentAppProviderId;

        @SerializedName("paymentAppId")
        private String paymentAppId;

        @SerializedName("paymentAppInstanceId")
        private String paymentAppInstanceId;

        @SerializedName("tokenUniqueReference")
        private String tokenUniqueReference;

        /**
         * Null-safe equality over all four identifiers, with an exact class match.
         */
        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
            {
                return true;
            }

            if (o == null || ExtraTextValue.class != o.getClass())
            {
                return false;
            }

            final ExtraTextValue other = (ExtraTextValue) o;

            return Objects.equals(paymentAppProviderId, other.paymentAppProviderId) && Objects.equals(paymentAppId, other.paymentAppId) && Objects.equals(paymentAppInstanceId,
                    other.paymentAppInstanceId) && Objects.equals(tokenUniqueReference, other.tokenUniqueReference);
        }

        public String getPaymentAppId()
        {
            return paymentAppId;
        }

        public String getPaymentAppInstanceId()
        {
            return paymentAppInstanceId;
        }

        public String getPaymentAppProviderId()
        {
            return paymentAppProviderId;
        }

        public String getTokenUniqueReference()
        {
            return tokenUniqueReference;
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(paymentAppProviderId, paymentAppId, paymentAppInstanceId, tokenUniqueReference);
        }
    }

    /**
     * Wraps the intent description stored under the openIssuerMobileAppAndroidIntent key; its
     * equality and hash depend on that one object.
     */
    public class IssuerMobileApp
    {
        @SerializedName("openIssuerMobileAppAndroidIntent")
        private OpenIssuerMobileAppAndroidIntent openIssuerMobileAppAndroidIntent;

        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
            {
                return true;
            }

            if (o == null || IssuerMobileApp.class != o.getClass())
            {
                return false;
            }

            final IssuerMobileApp other = (IssuerMobileApp) o;

            return Objects.equals(openIssuerMobileAppAndroidIntent, other.openIssuerMobileAppAndroidIntent);
        }

        public OpenIssuerMobileAppAndroidIntent getOpenIssuerMobileAppAndroidIntent()
        {
            return openIssuerMobileAppAndroidIntent;
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(openIssuerMobileAppAndroidIntent);
        }

        /**
         * Describes an Android intent by action and package name, keeping the extra data as an
         * encoded string until it is requested.
         */
        public class OpenIssuerMobileAppAndroidIntent
        {
            @SerializedName("action")
            private String action;

            @SerializedName("packageName")
            private String packageName;

            @SerializedName("extraTextValue")
            private String extraTextValue;

            @Override
            public boolean equals(final Object o)
            {
                if (this == o)
                {
                    return true;
                }

                if (o == null || OpenIssuerMobileAppAndroidIntent.class != o.getClass())
                {
                    return false;
                }

                final OpenIssuerMobileAppAndroidIntent other = (OpenIssuerMobileAppAndroidIntent) o;

                // Compares extraTextValue as the raw encoded string, so two different encodings of
                // the same JSON are unequal.
                return Objects.equals(action, other.action) && Objects.equals(packageName, other.packageName) && Objects.equals(extraTextValue, other.extraTextValue);
            }

            public String getAction()
            {
                return action;
            }

            // extraTextValue holds Base64-encoded JSON
            @Nullable
            public ExtraTextValue getExtraTextValue()
            {
                // Decodes and parses on every call with no caching, so each call returns a new
                // ExtraTextValue; a null field skips straight to the null return.
                if (null != this.extraTextValue)
                {
                    // Only ArrayIndexOutOfBoundsException and JsonParseException are caught, and
                    // either one ends in the null return below; any other exception reaches the
                    // caller.
                    try
                    {
                        // The decoded bytes are read as UTF-8 before Gson maps the JSON keys onto
                        // the @SerializedName fields of ExtraTextValue; keys that are missing
                        // leave their fields null.
                        return (ExtraTextValue) new Gson().fromJson(
                                new String(Base64Decoder.decode(this.extraTextValue), StandardCharsets.UTF_8),
                                ExtraTextValue.class);
                    }
                    catch (ArrayIndexOutOfBoundsException | JsonParseException jsonException)
                    {
                        getLogTag();
                    }
                }

                // Reached when the field is null or when decoding or parsing failed.
                return null;
            }

            public String getPackageName()
            {
                return packageName;
            }

            /**
             * Hashes the same three fields as equals, including the still-encoded extraTextValue
             * string.
             */
            @Override
            public int hashCode()
            {
                return Objects.hash(action, packageName, extraTextValue);
            }
        }
    }
}
