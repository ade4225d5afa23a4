package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the wallet service's answer to a digitization request: the eligibility receipt, the
 * terms and conditions asset, and whether the card's security code is needed to complete.
 */
public interface MeaInitializeDigitizationListener extends MeaCoreListener<MeaError>
{
    void onSuccess(@NonNull MeaEligibilityReceipt eligibilityReceipt, @Nullable String termsAndConditionsAssetId,
                   boolean isSecurityCodeApplicable);
}
