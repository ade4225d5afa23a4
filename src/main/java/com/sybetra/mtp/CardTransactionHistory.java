/*
 * Gson-mapped list of token transactions, extending PaymentNetworkHolder.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.List;

import com.google.gson.annotations.SerializedName;

class CardTransactionHistory extends PaymentNetworkHolder {

    @SerializedName("tokenTransactions")
    private List<MeaTransactionDetails> tokenTransactions;

    @NonNull
    public List<MeaTransactionDetails> getTokenTransactions() {
        return tokenTransactions;
    }

    /**
     * The getter is marked non-null but returns the raw field, so call validate first; it throws
     * ResponseDataException when the list is null, for example when the key was absent.
     */
    public void validate() throws ResponseDataException {
        if (tokenTransactions == null) {
            throw new ResponseDataException("Card transaction history list is null.");
        }
    }
}
