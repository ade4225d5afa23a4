/*
 * Supplies the bearer access token by reading the AUTHORIZATION_ACCESS_TOKEN entry from the shared
 * preferences store, which it initialises first with the held context.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.Nullable;

class AccessTokenProvider extends BearerAuthHeaders {

    private final Context context;

    public AccessTokenProvider(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public String getAccessToken() {
        PreferencesManager.init(context);
        return PreferencesManager.getInstance().getString("AUTHORIZATION_ACCESS_TOKEN");
    }
}
