package com.sylatix.mchipengine.assessment;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Advice;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;

import java.util.List;

/**
 * The card's own advice for a transaction and the reasons behind it, handed to the wallet for the
 * final decision.
 */
public final class MchipAdviceAndReasons {
    private final Advice mAdvice;
    private final List<Reason> mReasons;

    public MchipAdviceAndReasons(final Advice advice, final List<Reason> reasons) {
        mAdvice = advice;
        mReasons = reasons;
    }

    public Advice getAdvice() {
        return mAdvice;
    }

    public List<Reason> getReasons() {
        return mReasons;
    }

    @Override
    public String toString() {
        return "MchipAdviceAndReasons[advice=" + mAdvice + ", reasons=" + mReasons + "]";
    }
}
