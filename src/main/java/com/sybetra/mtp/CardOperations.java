/*
 * Defines what one payment card exposes: its identity, network and state, PIN set and change by
 * CardKind, CVM evaluation, remote payment, transaction count and log, and credential
 * replenishment and state refresh. Only the last two declare checked exceptions.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

interface CardOperations {

    String getCardId();

    @NonNull
    PaymentNetwork getPaymentNetwork();

    boolean isActive();

    @Nullable
    MeaCardState getCardState();

    void resetCard();

    String setPin(CardKind kind);

    String changePin(CardKind kind);

    boolean isPaymentAllowed();

    CardholderValidator getCardholderValidator();

    DsrpTransactionOutcome processRemotePayment(RemotePaymentData remotePaymentData);

    Integer getTransactionCount();

    void stopContactlessTransaction();

    Iterator<TransactionLogRecord> getTransactionLog();

    @NonNull
    CardCvmModel evaluateCvm(PaymentContext paymentContext);

    @Nullable
    String replenishCredentials(boolean isCdCvmEnabled) throws MeaInternalException, MeaCryptoException;

    @Nullable
    Long getLastUsedTime();

    void refreshCardState() throws MeaCardException, MeaCryptoException;

}
