/*
 * MeaError carrying a numeric code plus an optional message, remote response id and card id.
 * getMessage combines MeaErrorCode's description for the code with the stored message, and getName
 * also comes from MeaErrorCode. Setters return this for chaining, and the copy constructors take
 * every field from an existing error or checked exception.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.TextJoiner;

class SdkError implements MeaError
{
    private final int code;

    @Nullable
    private String message;

    @Nullable
    private String remoteResponseId;

    @Nullable
    private String cardId;


    public SdkError(int code)
    {
        this.code = code;
    }

    public SdkError(int code, @Nullable String message)
    {
        this.code = code;
        this.message = message;
    }

    public SdkError(@NonNull MeaCheckedException exc)
    {
        // Delegates to the MeaError constructor using the exception's error.
        this(exc.getMeaError());
    }

    public SdkError(MeaError error)
    {
        this.code = error.getCode();
        this.message = error.getMessage();
        this.remoteResponseId = error.getRemoteResponseId();
        this.cardId = error.getCardId();
    }


    public SdkError setCardId(@Nullable String cardId)
    {
        this.cardId = cardId;
        return this;
    }


    public SdkError setRemoteResponseId(@Nullable String remoteResponseId)
    {
        this.remoteResponseId = remoteResponseId;
        return this;
    }


    @Override
    public @Nullable String getCardId()
    {
        return this.cardId;
    }


    @Override
    public int getCode()
    {
        return this.code;
    }

    @Nullable
    @Override
    public String getMessage()
    {
        // With no stored message, the description alone is returned. A non-empty description gives
        // the description, a space and then the message. Otherwise the message alone is returned;
        // e.g. "Failed." with "x" gives "Failed. x".
        @Nullable String description = MeaErrorCode.getDescription(code);
        if (TextUtils.isEmpty(message))
        {
            return description;
        }
        // message was updated with a description, prepend a description before it
        if (description.length() > 0)
        {
            return TextJoiner.join(description, " ").append(message).toString();
        }
        return message;
    }


    @Override @NonNull public String getName()
    {
        return MeaErrorCode.getName(code);
    }


    @Override
    public @Nullable String getRemoteResponseId()
    {
        return remoteResponseId;
    }


    @Override
    public String toString()
    {
        return "";
    }
}
