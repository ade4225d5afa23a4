package com.sylatix.mchipengine.walletinterface.walletcallbacks;

import com.sylatix.mchipengine.assessment.MchipAdviceAndReasons;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Advice;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TerminalInformation;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TransactionInformation;

/**
 * The wallet takes the final decision on a transaction, given the card's advice and reasons.
 */
public interface WalletAdviceManager {

    Advice getFinalAssessment(MchipAdviceAndReasons mchipAdviceAndReasons,
                              TransactionInformation transactionInformation,
                              TerminalInformation terminalInformation);
}
