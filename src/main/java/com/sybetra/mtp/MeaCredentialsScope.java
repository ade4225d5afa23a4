/*
 * Names the credential scopes CONTACTLESS and DSRP, found by name.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
enum MeaCredentialsScope {
    CONTACTLESS,
    DSRP;

    @Nullable
    public static MeaCredentialsScope getCredentialsScope(final String name) {
        for (MeaCredentialsScope scope : MeaCredentialsScope.values()) {
            if (scope.name().equalsIgnoreCase(name)) {
                return scope;
            }
        }
        return null;
    }
}
