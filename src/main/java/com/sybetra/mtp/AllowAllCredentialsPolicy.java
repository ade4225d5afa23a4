/*
 * Scope filter that accepts every credentials scope and never rejects one.
 */
package com.sybetra.mtp;

class AllowAllCredentialsPolicy implements CredentialsScopeFilter {

    @Override
    public boolean acceptsScope(final MeaCredentialsScope scope) {
        return true;
    }
}
