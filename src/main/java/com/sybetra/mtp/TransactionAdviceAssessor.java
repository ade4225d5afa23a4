/*
 * Turns the payment SDK's advice and reasons for a transaction into the final advice plus a
 * detail, weighing device lock state, the card's CVM model and whether cardholder verification is
 * still needed. advise keeps the AdviceBuilder it computes, so getConfig returns the detail of the
 * latest advise call, or null before the first call. The device-lock gate is checked before the
 * SDK advice, so a locked device can override even a PROCEED.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

class TransactionAdviceAssessor implements AdviceSource {

    private static final String TAG = "f7";

    @NonNull
    private final CdCvmTypeChooser cardProfile;
    @NonNull
    private final CvmAuthenticator cvmPolicy;
    @NonNull
    private final CardStore cvmModelProvider;

    /**
     * Last result of advise; getConfig reads its details.
     */
    private AdviceBuilder currentAssessment;

    public TransactionAdviceAssessor(@NonNull CdCvmTypeChooser cardProfile,
                                     @NonNull CvmAuthenticator cvmPolicy,
                                     @NonNull AssessmentConfig assessmentConfig,
                                     @NonNull CardStore cvmModelProvider) {
        this.cardProfile = cardProfile;
        this.cvmPolicy = cvmPolicy;
        this.cvmModelProvider = cvmModelProvider;
    }

    private static boolean isAllowPaymentsWhenLocked() {
        return PreferencesManager.getInstance().getBoolean("ALLOW_PAYMENTS_WHEN_LOCKED");
    }

    @Override
    public MeaAdvice advise(@NonNull AdviceInput adviceInput, @NonNull TransactionParameters transactionParameters,
                            @Nullable AdviceContext advisorContext) {
        currentAssessment = resolveAssessment(adviceInput, transactionParameters);

        return currentAssessment.getAdvice();
    }

    private AdviceBuilder resolveAssessment(AdviceInput adviceInput, @NonNull TransactionParameters transactionParameters) {
        MeaAdvice sdkAdvice = adviceInput.getAdvice();
        List<MeaReason> reasons = adviceInput.getReasons();

        // A null SDK advice is logged with code 501 and declined with no detail.
        if (sdkAdvice == null) {
            MtpLogger.logWithCode(TAG, 501, "MP SDK advice is null", new Object[0]);
            return new AdviceBuilder(MeaAdvice.DECLINE);
        }

        CdCvmType cdCvmType = cardProfile.getCdCvmType();
        // The card comes from startPayment for contactless; a null card or an UNKNOWN model falls
        // back to CDCVM_ALWAYS in resolveCardCvmModel.
        CardCvmModel cardCvmModel = resolveCardCvmModel(cvmModelProvider.startPayment(PaymentContext.CONTACTLESS));

        boolean isAllowPaymentsWhenLockedEnabled = isAllowPaymentsWhenLocked();
        boolean isDeviceLocked = DeviceCapabilities.isKeyguardLocked(cardProfile.getContext());
        // True only when the ALLOW_PAYMENTS_WHEN_LOCKED preference is on and one of these holds:
        // the profile's CdCvmModel is CARD_LIKE, the model is FLEXIBLE_CDCVM with a LOW_VALUE
        // range, or the chosen CdCvmType is MOBILE_PIN_CARD.
        boolean isLowValueOrCardLike = isAllowPaymentsWhenLockedEnabled && isCdcvmSatisfied(transactionParameters, cdCvmType);
        boolean isAuthorizedWhenLocked = AuthenticationState2.wasAuthenticatedWhenLocked();

        // A locked device blocks the payment unless the exemption above holds or authentication
        // was recorded while locked; a CARD_LIKE card model then gets DECLINE and any other model
        // gets TRY_AGAIN, both asking for an unlock. Example: locked, preference off, not
        // authenticated while locked, model CDCVM_ALWAYS gives TRY_AGAIN with UNLOCK_DEVICE.
        if (isDeviceLocked && !isLowValueOrCardLike && !isAuthorizedWhenLocked) {
            if (cardCvmModel == CardCvmModel.CARD_LIKE) {
                return new AdviceBuilder(MeaAdvice.DECLINE).withDetails(AdviceConfig.UNLOCK_DEVICE);
            } else {
                return new AdviceBuilder(MeaAdvice.TRY_AGAIN).withDetails(AdviceConfig.UNLOCK_DEVICE);
            }
        }

        switch (sdkAdvice) {
            case PROCEED:
                // Even a PROCEED becomes TRY_AGAIN with AUTHENTICATE while verification is still
                // needed.
                if (isCvmAuthenticationRequired(cardCvmModel, transactionParameters)) {
                    return new AdviceBuilder(MeaAdvice.TRY_AGAIN)
                            .withDetails(AdviceConfig.AUTHENTICATE);
                }
                return new AdviceBuilder(MeaAdvice.PROCEED);
            case TRY_AGAIN:
                AdviceBuilder tryAgainAdvice = new AdviceBuilder(MeaAdvice.TRY_AGAIN);
                // Reasons are checked in order, so missing consent takes precedence over the CDCVM
                // reasons.
                if (reasons.contains(MeaReason.MISSING_CONSENT)) {
                    tryAgainAdvice.withDetails(AdviceConfig.CONSENT_FAILED);
                    return tryAgainAdvice;
                }
                if (reasons.contains(MeaReason.MISSING_CDCVM) || reasons.contains(MeaReason.INSUFFICIENT_CDCVM)
                        || reasons.contains(MeaReason.CREDENTIALS_NOT_ACCESSIBLE_WITHOUT_CDCVM)) {

                    // Here the profile's CdCvmModel decides, not the card's model: CARD_LIKE, or
                    // FLEXIBLE_CDCVM at LOW_VALUE, turns the missing-verification reason into
                    // PROCEED unless isCvmAuthenticationRequired still asks for authentication.
                    if (isLowValueOrCardLike(transactionParameters)) {
                        if (isCvmAuthenticationRequired(cardCvmModel, transactionParameters)) {
                            return new AdviceBuilder(MeaAdvice.TRY_AGAIN)
                                    .withDetails(AdviceConfig.AUTHENTICATE);
                        }
                        return new AdviceBuilder(MeaAdvice.PROCEED);
                    }

                    // KEY_INVALIDATED is reported only when the profile enables the check and the
                    // device-unlock key is invalidated; otherwise the detail is AUTHENTICATE.
                    if (cardProfile.isFingerprintFragment()
                            && AndroidKeyStoreHelper.isDeviceUnlockKeyInvalidated()) {
                        tryAgainAdvice.withDetails(AdviceConfig.KEY_INVALIDATED);
                    } else {
                        tryAgainAdvice.withDetails(AdviceConfig.AUTHENTICATE);
                    }
                    return tryAgainAdvice;
                }

                // TRY_AGAIN for any other reason carries no detail.
                return tryAgainAdvice;
            case DECLINE:
                AdviceBuilder declineAdvice = new AdviceBuilder(MeaAdvice.DECLINE);
                // The first matching reason sets the detail, in this order, and
                // CREDENTIALS_NOT_AVAILABLE maps to REFRESH_CREDENTIALS; when none match, the
                // decline carries no detail.
                if (reasons.contains(MeaReason.CONTEXT_NOT_MATCHING)) {
                    declineAdvice.withDetails(AdviceConfig.CONTEXT_NOT_MATCHING);
                    return declineAdvice;
                }
                if (reasons.contains(MeaReason.TRANSACTION_CONDITIONS_NOT_ALLOWED)) {
                    declineAdvice.withDetails(AdviceConfig.TRANSACTION_CONDITIONS_NOT_ALLOWED);
                    return declineAdvice;
                }
                if (reasons.contains(MeaReason.UNSUPPORTED_TRANSIT)) {
                    declineAdvice.withDetails(AdviceConfig.UNSUPPORTED_TRANSIT);
                    return declineAdvice;
                }
                if (reasons.contains(MeaReason.INSUFFICIENT_POI_AUTHENTICATION)) {
                    declineAdvice.withDetails(AdviceConfig.INSUFFICIENT_POI_AUTHENTICATION);
                    return declineAdvice;
                }
                if (reasons.contains(MeaReason.CREDENTIALS_NOT_AVAILABLE)) {
                    declineAdvice.withDetails(AdviceConfig.REFRESH_CREDENTIALS);
                }

                return declineAdvice;
            default:
                // Any other advice value is declined.
                return new AdviceBuilder(MeaAdvice.DECLINE);
        }
    }

    private boolean isCvmAuthenticationRequired(CardCvmModel cardCvmModel,
                                                @NonNull TransactionParameters transactionParameters) {
        // LvtManager decides whether the transaction needs CVM at all; when it does not, no
        // authentication is asked for.
        boolean cvmRequired = LvtManager.isCvmRequired(cardCvmModel, transactionParameters);

        if (cvmRequired) {
            // When LvtManager.isEurTransaction holds, the answer is whether cvmPolicy supports the
            // transaction; otherwise, it is whether cvmPolicy's verification result is still
            // unfinished.
            if (LvtManager.isEurTransaction(transactionParameters)) {
                return cvmPolicy.isSupported(transactionParameters);
            } else {
                return !cvmPolicy.getVerificationResult().isFinished();
            }
        }

        return false;
    }

    @Override
    @Nullable
    public AdviceConfig getConfig() {
        // Before any advise call there is nothing to report, so the method logs with code 501 and
        // returns null.
        if (currentAssessment == null) {
            MtpLogger.logWithCode(TAG, 501, "Examplepay final assessment is null", new Object[0]);
            return null;
        }

        return currentAssessment.getDetails();
    }

    private boolean isLowValueOrCardLike(@Nullable TransactionParameters transactionParameters) {
        // No parameters means no lock or verification exemption.
        if (transactionParameters == null) {
            return false;
        }

        switch (cardProfile.getCdCvmModel()) {
            case CARD_LIKE:
                return true;
            case FLEXIBLE_CDCVM:
                return transactionParameters.getTransactionRange() == MeaTransactionRange.LOW_VALUE;
            default:
                return false;
        }
    }

    private boolean isCdcvmSatisfied(@Nullable TransactionParameters transactionParameters,
                                     @Nullable CdCvmType selectedCdCvmType) {
        if (isLowValueOrCardLike(transactionParameters)) {
            return true;
        }

        return CdCvmType.MOBILE_PIN_CARD == selectedCdCvmType;
    }

    @NonNull
    private static CardCvmModel resolveCardCvmModel(@Nullable CardOperations cardOps) {
        // A null card or an UNKNOWN contactless evaluation falls through to CDCVM_ALWAYS.
        if (cardOps != null) {
            CardCvmModel cvmModel = cardOps.evaluateCvm(PaymentContext.CONTACTLESS);
            if (cvmModel != CardCvmModel.UNKNOWN) {
                return cvmModel;
            }
        }

        return CardCvmModel.CDCVM_ALWAYS;
    }
}
