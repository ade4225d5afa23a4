/*
 * Checks transaction amounts against stored limits and changes those limits in the card database.
 * A per-currency limit takes precedence. When none exists, the value from getTransactionCount acts
 * as the default, and null means no limit. Each change runs through AsyncCallbackTask: getValue
 * performs the store call and turns a MeaInternalException into an error Result2, and setValue
 * passes the result to MeaCallbacks for the listener.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.List;

class TransactionLimitManager implements AssessmentConfig {

    @NonNull
    private CardDatabase store;

    public TransactionLimitManager(@NonNull CardDatabase db) {
        this.store = db;
    }

    @NonNull
    public List<MeaTransactionLimit> getTransactionLimits() {
        return store.getTransactionLimits();
    }

    public boolean isAmountWithinLimit(RemotePaymentData product) {
        final Currency currency =
                Iso4217CurrencyUtils.currencyFromNumeric(product.getCurrencyCode());
        // The cast narrows the amount to int before any comparison.
        int amount = (int) product.getTransactionAmount();
        // An unknown numeric currency code fails the check outright.
        if (currency == null) {
            return false;
        }
        return isAmountAllowed(currency, amount);
    }

    public void removeDefaultLimit(@Nullable MeaListener listener) {
        final ValueHolder<Result2> task = new ValueHolder<Result2>() {

            @Override
            public Result2 getValue() {
                try {
                    // Storing null clears the default, and isAmountAllowed then reads this as no
                    // default limit.
                    store.setTransactionCount((Integer) null);
                    return new Result2<>();
                } catch (final MeaInternalException exception) {
                    return new Result2<>().setError(ErrorMapper2.toMeaError(exception));
                }
            }

            @Override
            public void setValue(final Result2 result) {
                // MeaCallbacks delivers the success or error result to the listener, which may be
                // null.
                new MeaCallbacks().dispatchResult(result, listener);
            }
        };
        new AsyncCallbackTask<Result2>().executeWithResult(task);
    }

    private boolean isAmountAllowed(final Currency currency, final int amount) {
        currency.getCurrencyCode();
        final MeaTransactionLimit limit = store.getTransactionLimit(currency);
        if (limit != null) {
            // Example: a currency limit with a max of 5000 allows 5000 and rejects 5001, and the
            // default is not consulted.
            return amount <= limit.getMaxAmount();
        }

        final Integer maxAmount = store.getTransactionCount();

        // With no currency limit, a null default allows any amount, while a default of 0 rejects
        // every positive amount.
        return maxAmount == null || amount <= maxAmount;
    }

    public void setTransactionLimit(@NonNull final MeaTransactionLimit limit, @Nullable MeaListener listener) {
        final ValueHolder<Result2> task = new ValueHolder<Result2>() {

            @Override
            public Result2 getValue() {
                try {
                    store.storeTransactionLimit(limit);
                    return new Result2<>();
                } catch (final MeaInternalException exception) {
                    return new Result2<>().setError(ErrorMapper2.toMeaError(exception));
                }
            }

            @Override
            public void setValue(final Result2 result) {
                new MeaCallbacks().dispatchResult(result, listener);
            }
        };
        new AsyncCallbackTask<Result2>().executeWithResult(task);
    }

    public void setTransactionLimits(@NonNull final List<MeaTransactionLimit> limits, @Nullable MeaListener listener) {
        final ValueHolder<Result2> task = new ValueHolder<Result2>() {

            @Override
            public Result2 getValue() {
                try {
                    // The whole list goes to the store in one call, so a failure reports one error
                    // for the entire list.
                    store.storeTransactionLimits(limits);
                    return new Result2<>();
                } catch (final MeaInternalException exception) {
                    return new Result2<>().setError(ErrorMapper2.toMeaError(exception));
                }
            }

            @Override
            public void setValue(final Result2 result) {
                new MeaCallbacks().dispatchResult(result, listener);
            }
        };
        new AsyncCallbackTask<Result2>().executeWithResult(task);
    }

    @Nullable
    public MeaTransactionLimit getTransactionLimit(@NonNull Currency currencyCode) {
        return store.getTransactionLimit(currencyCode);
    }

    public void removeTransactionLimit(final Currency code, @Nullable MeaListener listener) {
        final ValueHolder<Result2> task = new ValueHolder<Result2>() {

            @Override
            public Result2 getValue() {
                try {
                    // Passes the currency to store.setDefaultCurrency. The result reaches the
                    // listener in the same way as the other writes.
                    store.setDefaultCurrency(code);
                    return new Result2<>();
                } catch (final MeaInternalException exception) {
                    return new Result2<>().setError(ErrorMapper2.toMeaError(exception));
                }
            }

            @Override
            public void setValue(final Result2 result) {
                new MeaCallbacks().dispatchResult(result, listener);
            }
        };
        new AsyncCallbackTask<Result2>().executeWithResult(task);
    }

    public void setDefaultLimit(final int limit, @Nullable MeaListener listener) {
        // Negative values are rejected at once with error 505 and no task is started. Zero is
        // accepted.
        if (limit < 0) {
            MeaCallbacks.notifyFailure(
                    listener, new SdkError(505, "Negative 'TransactionLimit' value!"));
            return;
        }
        final ValueHolder<Result2> task = new ValueHolder<Result2>() {

            @Override
            public Result2 getValue() {
                try {
                    // The same stored value is read back by getDefaultLimit and by
                    // isAmountAllowed.
                    store.setTransactionCount(limit);
                    return new Result2<>();
                } catch (final MeaInternalException exception) {
                    return new Result2<>().setError(ErrorMapper2.toMeaError(exception));
                }
            }

            @Override
            public void setValue(final Result2 result) {
                new MeaCallbacks().dispatchResult(result, listener);
            }
        };
        new AsyncCallbackTask<Result2>().executeWithResult(task);
    }

    public Integer getDefaultLimit() {
        return store.getTransactionCount();
    }

    public void clearLimits(@Nullable MeaListener listener) {
        final ValueHolder<Result2> task = new ValueHolder<Result2>() {

            @Override
            public Result2 getValue() {
                try {
                    // Runs the store's uninstallApp. Its failure is reported to the listener like
                    // any other write.
                    store.uninstallApp();
                    return new Result2<>();
                } catch (final MeaInternalException exception) {
                    return new Result2<>().setError(ErrorMapper2.toMeaError(exception));
                }
            }

            @Override
            public void setValue(final Result2 result) {
                new MeaCallbacks().dispatchResult(result, listener);
            }
        };
        new AsyncCallbackTask<Result2>().executeWithResult(task);
    }
}
