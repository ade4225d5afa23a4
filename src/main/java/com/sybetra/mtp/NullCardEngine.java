/*
 * Do-nothing transaction handler: it reports a last update of 0 and a null result, says CD-CVM is
 * neither enabled nor blocked, ignores outcomes and finish calls, and accepts every card in
 * canUseCard.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class NullCardEngine extends BaseTransactionHandler {

    @Override
    public long getLastUpdate() {
        return 0;
    }

    @Override
    public void onFinish() {
        // no-op
    }

    @Nullable
    @Override
    public CardKind getResult() {
        return null;
    }

    @Override
    public boolean isCdCvmBlocked() {
        return false;
    }

    @Override
    public boolean isCdCvmEnabled() {
        return false;
    }

    @Override
    public void onOutcome(MeaTransactionOutcome outcome) {
        // no-op
    }

    @Override
    public boolean canUseCard(CardOperations cardEngine) {
        return true;
    }
}
