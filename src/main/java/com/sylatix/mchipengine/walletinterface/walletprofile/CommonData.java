/*
 * Gives the profile fields that belong to no single payment path. They are read through
 * MChipEngineProfile.getCommonData, beside the separate contactless, DSRP and QRC parts.
 */
package com.sylatix.mchipengine.walletinterface.walletprofile;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AccountType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ProductType;

/**
 * Profile data shared by all payment paths.
 */
public interface CommonData {
    AccountType getAccountType();

    byte[] getCardCountryCode();

    byte[] getPan();

    ProductType getProductType();

    boolean isTransactionIdRequired();
}
