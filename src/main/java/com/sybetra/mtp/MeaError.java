package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An SDK failure as listeners receive it: code, its name, message, and the ids it concerns.
 */
public interface MeaError
{
    int getCode();

    @NonNull
    String getName();

    String getMessage();

    @Nullable
    String getRemoteResponseId();

    @Nullable
    String getCardId();
}
