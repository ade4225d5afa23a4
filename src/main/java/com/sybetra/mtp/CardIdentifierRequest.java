/*
 * Request command for the card identifier endpoint, carrying a card id, a card secret and an
 * optional BIN. buildError checks them in field order and returns the first failure as SdkError
 * 505, or null when all pass.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class CardIdentifierRequest extends RemoteDataCommand {

    @SerializedName("cardId")
    private String cardId;

    @SerializedName("cardSecret")
    private String cardSecret;

    @SerializedName("bin")
    @Nullable
    private String bin;

    public CardIdentifierRequest(String cardId, String cardSecret, @Nullable String bin) {
        super(Endpoint.CARD_IDENTIFIER.getFlag());
        this.cardId = cardId;
        this.cardSecret = cardSecret;
        this.bin = bin;
    }

    @Nullable
    @Override
    public MeaError buildError() {
        if (TextUtils.isEmpty(cardId)) {
            return new SdkError(505, "Card id is empty.");
        }

        if (cardId.length() > 64) {
            return new SdkError(505, "Card Id is too long.");
        }

        if (TextUtils.isEmpty(cardSecret)) {
            return new SdkError(505, "Card secret is empty.");
        }

        if (cardSecret.length() > 64) {
            return new SdkError(505, "Card secret is too long.");
        }

        // An absent BIN is accepted, but a present one must be 6 to 16 characters, so "12345"
        // fails.
        if (bin != null) {
            if (bin.length() < 6 || bin.length() > 16) {
                return new SdkError(505, "Card bin range is wrong.");
            }
        }

        return null;
    }
}
