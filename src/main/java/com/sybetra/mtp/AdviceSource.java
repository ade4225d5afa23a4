/*
 * Contract for producing an advice from input, transaction parameters and an optional context, and
 * for exposing its configuration.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

interface AdviceSource {

    MeaAdvice advise(
        AdviceInput adviceInput, @NonNull TransactionParameters transactionParameters, @Nullable AdviceContext runtimeContext
    );

    AdviceConfig getConfig();
}
