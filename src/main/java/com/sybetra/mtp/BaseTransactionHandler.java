/*
 * Abstract base for transaction handlers. Subclasses supply the outcome, finish and result hooks,
 * while the base keeps a finished flag, ignores state changes by default and reports CD-CVM as
 * never blocked unless overridden.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

abstract class BaseTransactionHandler implements CdCvmStatus {
    private boolean finished;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public abstract void onOutcome(MeaTransactionOutcome outcome);

    public void onStateChanged(ByteArrayValue2 byteArrayValue2) {
        // Nothing required
    }

    public abstract void onFinish();

    @Nullable
    public abstract CardKind getResult();

    @Override
    public boolean isCdCvmBlocked() {
        return false;
    }
}
