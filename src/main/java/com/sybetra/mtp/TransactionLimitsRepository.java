/*
 * Persists one TransactionLimitsData record; each setter loads it, changes one part and saves it
 * back.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.List;

class TransactionLimitsRepository extends StorableEntry {
    public TransactionLimitsRepository(PersistenceProvider persistenceProvider) {
        super(persistenceProvider, RecordType.TRANSACTION_LIMITS);
    }

    /**
     * Stores the argument as the default maximum amount, keeping the stored transaction limits.
     */
    public void setLimitCount(Integer defaultMaxAmount) throws MeaInternalException {
        TransactionLimitsData data = getLimits();
        data.setDefaultMaxAmount(defaultMaxAmount);
        save(data);
    }

    @NonNull
    public TransactionLimitsData getLimits() throws MeaInternalException {
        // Returns a new empty object when nothing is stored; it is not saved until a setter runs.
        TransactionLimitsData data = (TransactionLimitsData) super.readEntry();
        if (data == null) {
            data = new TransactionLimitsData();
        }
        return data;
    }

    public void setLimits(@NonNull List<MeaTransactionLimit> txLimits) throws MeaInternalException {
        TransactionLimitsData data = getLimits();
        // An empty list clears the stored limits through clearTransactionLimits rather than
        // storing an empty list; either way the record is saved.
        if (txLimits.isEmpty()) {
            data.clearTransactionLimits();
        } else {
            data.setTransactionLimits(txLimits);
        }
        save(data);
    }

    private void save(TransactionLimitsData limitsData) throws MeaInternalException {
        super.writeEntry(limitsData);
    }
}
