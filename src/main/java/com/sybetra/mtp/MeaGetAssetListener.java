package com.sybetra.mtp;

import androidx.annotation.NonNull;

/**
 * Receives the media contents of an asset from the wallet service.
 */
public interface MeaGetAssetListener extends MeaCoreListener<MeaError>
{
    void onSuccess(@NonNull MeaMediaContent[] mediaContents);
}
