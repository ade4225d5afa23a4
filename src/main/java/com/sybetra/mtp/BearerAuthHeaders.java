/*
 * Builds request metadata for a MetadataProvider. Each call returns a new map that holds an
 * Authorization header of the form "Bearer " plus the subclass's access token, or an empty map
 * when the token is null or empty.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

abstract class BearerAuthHeaders implements MetadataProvider
{
    public BearerAuthHeaders()
    {
    }

    @Override
    @NonNull
    public Map<String, String> getMetadata()
    {
        Map<String, String> headers = new HashMap<>();

        final String accessToken = getAccessToken();
        if (!TextUtils.isEmpty(accessToken))
        {
            headers.put("Authorization", "Bearer " + accessToken);
        }

        return headers;
    }

    @Nullable
    public abstract String getAccessToken();
}
