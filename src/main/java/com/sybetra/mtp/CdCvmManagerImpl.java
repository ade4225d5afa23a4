/*
 * Adapts the authentication state to the wallet engine's CDCVM manager interface. Each overridden
 * method forwards to the inherited implementation, so all behaviour comes from AuthenticationState
 * built with the given status and card operations.
 */
package com.sybetra.mtp;

import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletCdCvmManager;

class CdCvmManagerImpl extends AuthenticationState implements WalletCdCvmManager {

    public CdCvmManagerImpl(CdCvmStatus status, CardOperations cardOperations) {
        super(status, cardOperations);
    }

    @Override
    public long getTimeOfLastAuthentication() {
        return super.getTimeOfLastAuthentication();
    }

    @Override
    public boolean isAuthenticated() {
        return super.isAuthenticated();
    }

    @Override
    public boolean isCdCvmBlocked() {
        return super.isCdCvmBlocked();
    }

    @Override
    public boolean isCdCvmEnabled() {
        return super.isCdCvmEnabled();
    }

}
