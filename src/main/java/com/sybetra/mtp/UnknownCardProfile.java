/*
 * Fallback CardDetails that returns fixed values: account type UNKNOWN, product type COMMERCIAL,
 * UCAF version V0 and no transit support.
 */
package com.sybetra.mtp;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AccountType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ProductType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;

class UnknownCardProfile implements CardDetails {

    public UnknownCardProfile() {}

    @Override
    public AccountType getAccountType() {
        return AccountType.UNKNOWN;
    }

    /**
     * Unlike the account type, the product type reported is COMMERCIAL, not an unknown value.
     */
    @Override
    public ProductType getProductType() {
        return ProductType.COMMERCIAL;
    }

    @Override
    public UcafVersion getUcafVersion() {
        return UcafVersion.V0;
    }

    @Override
    public boolean isTransitSupported() {
        return false;
    }
}
