/*
 * Builds a read-only summary of a contactless transaction from a TransactionInput and, when given,
 * the card's transaction log. The main constructor normalises currency and amount through
 * CurrencyUtils, hex-encodes the transaction id, takes the date from the matching log record,
 * decodes the merchant text and precomputes a formatted amount; each derived field stays null when
 * its input is missing.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;

/**
 * Result of contactless payment
 */
class ContactlessTransactionData implements MeaContactlessTransactionData {
    /**
     * Hex string of the raw id bytes in the first constructor, or the caller's string as given in
     * the second.
     */
    private String transactionId;
    @Nullable
    private String currencyCode;
    @Nullable
    private Date date;
    @Nullable
    private Double amount;
    @Nullable
    private MeaRichTransactionType transactionType;
    @Nullable
    private String merchantAndLocation;
    @Nullable
    private String displayableAmount;

    /**
     * @param card            Engine instance
     * @param transactionData Transaction input data
     */
    public ContactlessTransactionData(CardOperations card, TransactionInput transactionData) {

        // Only a code that CurrencyUtils resolves to a Currency is kept, stored as its ISO code;
        // getCurrency rebuilds the Currency from it on each call.
        if (transactionData.getTransactionData().getCurrencyCode() != null) {
            Currency currency = CurrencyUtils.parseCurrency(transactionData.getTransactionData().getCurrencyCode());
            if (currency != null) {
                currencyCode = currency.getCurrencyCode();
            }
        }

        if (transactionData.getTransactionData().getAmount() != null) {
            amount = CurrencyUtils.parseAmount(transactionData.getTransactionData().getAmount());
        }

        transactionType = transactionData.getTransactionData().getTransactionType();

        if (transactionData.getTransactionId() != null) {

            // The hex form is also the key for the log search below, so it must match the format
            // returned by TransactionLogRecord.getTransactionId for a record to be found.
            transactionId = ByteData.wrap(transactionData.getTransactionId()).toHex();

            if (card != null) {
                Iterator<TransactionLogRecord> logRecords = card.getTransactionLog();
                if (logRecords != null) {
                    // Scans the log in order and takes the date from the first record with the
                    // same id; with no card, no log or no match the date stays null.
                    while (logRecords.hasNext()) {
                        TransactionLogRecord record = logRecords.next();
                        if (transactionId.equals(record.getTransactionId())) {
                            date = DateUtils2.fromMillis(record.getTransactionData().getDate());
                            break;
                        }
                    }
                }
            }
        }

        AdviceContext merchantData = transactionData.getMerchantData();
        // Merchant bytes are decoded as UTF-8 only when present and when ByteUtils.isZero is false
        // for them; otherwise the value stays null.
        if (merchantData != null && merchantData.getMerchantAndLocation() != null && !ByteUtils.isZero(merchantData.getMerchantAndLocation())) {
            merchantAndLocation = new String(merchantData.getMerchantAndLocation(), StandardCharsets.UTF_8);
        }

        // Formatting needs both parts, so with an amount but an unresolved currency code
        // getDisplayableAmountAndCurrency returns null.
        if (amount != null && currencyCode != null) {
            displayableAmount = CurrencyUtils.formatCurrencyAmount(amount, getCurrency());
        }
    }

    /**
     * @param transactionId Transaction ID
     */
    public ContactlessTransactionData(String transactionId) {
        // Leaves every field but the id null, so all other getters return null.
        this.transactionId = transactionId;
    }

    @Override
    @Nullable
    public Double getAmount() {
        return amount;
    }

    @Override
    @Nullable
    public Currency getCurrency() {
        return currencyCode != null ? Currency.getInstance(currencyCode) : null;
    }

    @Override
    @Nullable
    public Date getDate() {
        return date;
    }

    @Override
    @Nullable
    public String getDisplayableAmountAndCurrency() {
        return displayableAmount;
    }

    @Override
    @Nullable
    public String getMerchantAndLocation() {
        return merchantAndLocation;
    }

    @Override
    public String getTransactionIdHexString() {
        return transactionId;
    }

    @Override
    @Nullable
    public MeaRichTransactionType getTransactionType() {
        return transactionType;
    }

    @Override
    public String toString() {
        return "";
    }
}
