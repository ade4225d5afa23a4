package com.sybetra.mtp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.rj2;
import unnamed.z11;

class TransactionCredentialsResponse extends CommandResponse
{
    @rj2("transactionCredentials")
    private CardData[] transactionCredentials;

    public TransactionCredentialsResponse() {
    }

    /**
     * Decodes with the platform default charset. The reader is closed even when parsing throws,
     * and IOException propagates.
     */
    public static TransactionCredentialsResponse fromBytes(final z11 mapper,
            final byte[] bytes) throws IOException
    {
        try (final InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bytes))) {
            return mapper.c(reader, TransactionCredentialsResponse.class);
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
