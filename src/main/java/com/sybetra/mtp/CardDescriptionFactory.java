/*
 * Contract for producing display strings for a card: names and labels from a CardKind, optionally
 * personalised with a last name, a credentials label from a country and credential statuses, and a
 * network name from a card level.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

interface CardDescriptionFactory {

    String getCardName(CardKind cardKind);

    String getCardLabel(CardKind cardKind);

    String getCardNameFor(String lastName, CardKind cardKind);

    String getCardLabelFor(String lastName, CardKind cardKind);

    String getCredentialsLabel(String country, @Nullable CredentialRecord2[] statuses);

    @NonNull String getNetworkName(String cardLevel);

    /**
     * Only network is required; the counter, status, credential statuses and transaction logs may
     * each be null, and the returned description must not be.
     */
    @NonNull
    String buildDescription(String country,
                            @NonNull PaymentNetwork network,
                            @Nullable ByteData atc,
                            @Nullable Integer status,
                            @Nullable CredentialRecord2[] credentialStatuses,
                            @Nullable TransactionLogs transactionLogs);
}
