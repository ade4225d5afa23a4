/*
 * Decides whether a credentials scope is accepted; callers may pass null.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

interface CredentialsScopeFilter {

    boolean acceptsScope(@Nullable MeaCredentialsScope scope);
}
