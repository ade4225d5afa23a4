package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Remote command carrying a push account receipt and optional BIN, tied to the receipt validation
 * endpoint flag passed to RemoteDataCommand.
 */
class ReceiptValidator extends RemoteDataCommand {

    @SerializedName("pushAccountReceipt")
    private final String pushAccountReceipt;

    @Nullable
    @SerializedName("bin")
    private final String bin;


    public ReceiptValidator(String pushAccountReceipt, @Nullable String bin) {
        super(Endpoint.RECEIPT_VALIDATION.getFlag());

        this.pushAccountReceipt = pushAccountReceipt;
        this.bin = bin;
    }

    @Override
    public MeaError buildError() {
        // A null or empty receipt yields SdkError 505; any non-empty receipt passes, and bin is
        // never checked.
        if (TextUtils.isEmpty(pushAccountReceipt)) {
            return new SdkError(505, "Receipt is empty.");
        }

        return null;
    }
}
