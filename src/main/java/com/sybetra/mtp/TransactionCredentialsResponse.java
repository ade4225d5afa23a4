/*
 * Response body listing transaction credentials, decoded by fromBytes from JSON bytes with the
 * caller's Gson. The reader uses the platform default charset, and try-with-resources closes it
 * even when parsing throws. Empty input makes Gson return null instead of an object.
 */
package com.sybetra.mtp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

class TransactionCredentialsResponse extends CommandResponse
{
    @SerializedName("transactionCredentials")
    private CardData[] transactionCredentials;

    public TransactionCredentialsResponse() {
    }

    public static TransactionCredentialsResponse fromBytes(final Gson mapper,
            final byte[] bytes) throws IOException
    {
        try (final InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes))) {
            return mapper.fromJson(reader, TransactionCredentialsResponse.class);
        }
    }

    public CardData[] getTransactionCredentials()
    {
        return this.transactionCredentials;
    }

    @Override
    public String toString() {
        return "";
    }
}
