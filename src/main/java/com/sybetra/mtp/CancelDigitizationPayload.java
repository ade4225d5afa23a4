/*
 * Gson-mapped body for cancelling digitization of one or more token references, with a cause and a
 * reason code. It carries its own validation: buildError checks the fields in a fixed order and
 * reports only the first problem, always with code 505, and getSecondary returns that same check.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

class CancelDigitizationPayload extends RemoteDataCommand {

    @SerializedName("tokenUniqueReferences")
    private List<String> tokenUniqueReferences;

    @SerializedName("causedBy")
    private String causedBy;

    @SerializedName("reasonCode")
    private String reasonCode;

    public CancelDigitizationPayload(final List<String> tokenUniqueReferences,
            final String causedBy,
            final String reasonCode)
    {
        super(true);

        this.tokenUniqueReferences = tokenUniqueReferences;
        this.causedBy = causedBy;
        this.reasonCode = reasonCode;
    }

    @Override
    @Nullable
    public Object getSecondary() {
        return buildError();
    }

    @Nullable
    @Override
    public MeaError buildError()
    {
        // Example: an empty list together with an empty reasonCode reports only the list message,
        // because checking stops at the first failure.
        if (this.tokenUniqueReferences == null || this.tokenUniqueReferences.isEmpty()) {
            return new SdkError(505, "Token unique reference list is empty.");

        } else if (TextUtils.isEmpty(this.causedBy)) {
            return new SdkError(505, "Caused by is empty.");

        } else if (TextUtils.isEmpty(this.reasonCode)) {
            return new SdkError(505, "Reason code is empty.");
        }

        // null means every check passed.
        return null;
    }
}
