package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Request data of the asset endpoint: the id of the asset to fetch.
 */
class AssetRequestParams extends RemoteDataCommand
{
    @SerializedName("assetId")
    private final String assetId;

    public AssetRequestParams(String assetId)
    {
        super(Endpoint.DEFAULT.getFlag());
        this.assetId = assetId;
    }

    @Override
    @Nullable
    public MeaError buildError()
    {
        if (TextUtils.isEmpty(assetId))
        {
            return new SdkError(505, "Asset id is empty.");
        }
        return null;
    }
}
