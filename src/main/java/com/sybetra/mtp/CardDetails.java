package com.sybetra.mtp;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AccountType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ProductType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;

/**
 * Card settings the engine profile uses for version 1 profiles, which do not carry them.
 */
interface CardDetails {

    AccountType getAccountType();

    ProductType getProductType();

    UcafVersion getUcafVersion();

    boolean isTransitSupported();
}
