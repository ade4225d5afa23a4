/*
 * Wraps one shared CdCvmStatus and one CardOperations value and forwards every query to the status
 * object. It answers whether that method may use the card, when the status last changed, and
 * whether CD-CVM is enabled or blocked.
 */
package com.sybetra.mtp;

abstract class AuthenticationState {
    private final CardOperations authenticationMethod;
    protected final CdCvmStatus tokenAuthenticator;


    public AuthenticationState(final CdCvmStatus tokenAuthenticator,
                               final CardOperations authenticationMethod) {
        this.tokenAuthenticator = tokenAuthenticator;
        this.authenticationMethod = authenticationMethod;
    }

    public long getTimeOfLastAuthentication() {
        return tokenAuthenticator.getLastUpdate();
    }

    public boolean isAuthenticated() {
        // The answer depends on both inputs, because the status is asked about this state's own
        // method. Two states sharing one status can therefore give different answers.
        return tokenAuthenticator.canUseCard(authenticationMethod);
    }

    public boolean isCdCvmBlocked() {
        return tokenAuthenticator.isCdCvmBlocked();
    }

    public boolean isCdCvmEnabled() {
        return tokenAuthenticator.isCdCvmEnabled();
    }
}
