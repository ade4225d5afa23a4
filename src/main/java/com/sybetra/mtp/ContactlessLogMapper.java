/*
 * Converts the payment engine's wallet data types into SDK interfaces by wrapping them in
 * anonymous implementations. map builds a TransactionInput from a contactless log by combining
 * mapTransaction and mapTerminal. The card session's advice manager calls mapAdvice,
 * mapTransaction and mapTerminal to hand the engine's assessment to the wallet. Enum values are
 * converted once, when a mapping method runs. Byte-array fields are read from the source object on
 * each getter call, so the wrappers keep a reference to the engine object rather than a snapshot
 * of it.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylatix.mchipengine.assessment.MchipAdviceAndReasons;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.ContactlessLog;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TerminalInformation;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TransactionInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the payment engine's transaction data to the SDK's. Enum values are mapped by constant
 * name, so the engine and SDK enums must keep matching names.
 */
class ContactlessLogMapper {

    /**
     * Compared with the raw transaction type byte in getTransactionType; any other value,
     * including 0x00, falls through to PURCHASE.
     */
    private static final byte TRANSACTION_TYPE_CASH = 0x01;
    private static final byte TRANSACTION_TYPE_REFUND = 0x20;

    /**
     * Transaction data, terminal data and outcome are converted here, once. Only the transaction
     * ID is fetched from the log each time getTransactionId is called.
     */
    public static TransactionInput map(final ContactlessLog contactlessLog) {
        final TransactionParameters transactionData = mapTransaction(contactlessLog.getTransactionInformation());
        final AdviceContext merchantData = mapTerminal(contactlessLog.getTerminalInformation());
        // A log without an outcome gives a null outcome, instead of a name lookup on a null enum.
        final MeaTransactionOutcome outcome = contactlessLog.getTransactionOutcome() == null ? null
                : MeaTransactionOutcome.getTransactionOutcome(contactlessLog.getTransactionOutcome().name());

        return new TransactionInput() {
            @Override
            public byte[] getTransactionId() {
                return contactlessLog.getTransactionId();
            }

            @NonNull
            @Override
            public TransactionParameters getTransactionData() {
                return transactionData;
            }

            @Override
            public MeaTransactionOutcome getOutcome() {
                return outcome;
            }

            @Override
            public AdviceContext getMerchantData() {
                return merchantData;
            }
        };
    }

    public static AdviceInput mapAdvice(final MchipAdviceAndReasons adviceAndReasons) {
        // Starts empty, so a null reason list from the engine gives an empty list and never null;
        // reasons keep the engine's order.
        final List<MeaReason> reasons = new ArrayList<>();
        if (adviceAndReasons.getReasons() != null) {
            for (Reason reason : adviceAndReasons.getReasons()) {
                reasons.add(MeaReason.getReason(reason.name()));
            }
        }
        final MeaAdvice advice = adviceAndReasons.getAdvice() == null ? null : MeaAdvice.getAdvice(adviceAndReasons.getAdvice().name());

        return new AdviceInput() {
            @Override
            public MeaAdvice getAdvice() {
                return advice;
            }

            @Override
            public List<MeaReason> getReasons() {
                // The same mutable list is returned on every call, so a caller that edits it
                // changes what later calls see.
                return reasons;
            }
        };
    }

    /**
     * The transaction type is the EMV 9C byte: 01 cash, 20 refund, anything else a purchase.
     */
    public static TransactionParameters mapTransaction(@Nullable final TransactionInformation information) {
        // Both a null information object and a null range give UNKNOWN, so getTransactionRange
        // never returns null.
        final MeaTransactionRange range = information == null || information.getTransactionRange() == null
                ? MeaTransactionRange.UNKNOWN : MeaTransactionRange.getTransactionRange(information.getTransactionRange().name());

        return new TransactionParameters() {
            @NonNull
            @Override
            public MeaTransactionRange getTransactionRange() {
                return range;
            }

            @Override
            public byte[] getAmount() {
                // Amount, currency code and unpredictable number are read from information when
                // called, and are null when no information was given.
                return information == null ? null : information.getAmount();
            }

            @Override
            public MeaRichTransactionType getTransactionType() {
                // Without information the type defaults to PURCHASE, the same as the switch's
                // default.
                if (information == null) {
                    return MeaRichTransactionType.PURCHASE;
                }
                switch (information.getTransactionType()) {
                    case TRANSACTION_TYPE_CASH:
                        return MeaRichTransactionType.CASH;
                    case TRANSACTION_TYPE_REFUND:
                        return MeaRichTransactionType.REFUND;
                    default:
                        return MeaRichTransactionType.PURCHASE;
                }
            }

            @Override
            public byte[] getCurrencyCode() {
                return information == null ? null : information.getCurrencyCode();
            }

            @Override
            public byte[] getUnpredictableNumber() {
                return information == null ? null : information.getUnpredictableNumber();
            }
        };
    }

    @Nullable
    public static AdviceContext mapTerminal(@Nullable final TerminalInformation information) {
        // Unlike mapTransaction, a missing terminal gives null rather than a wrapper with
        // defaults, so callers must handle a null AdviceContext.
        if (information == null) {
            return null;
        }
        final MeaTerminalTechnology technology = information.getTerminalTechnology() == null ? null
                : MeaTerminalTechnology.getTerminalTechnology(information.getTerminalTechnology().name());

        return new AdviceContext() {
            @Override
            public MeaTerminalTechnology getTechnology() {
                return technology;
            }

            @Override
            public byte[] getMerchantAndLocation() {
                return information.getMerchantAndLocation();
            }
        };
    }
}
