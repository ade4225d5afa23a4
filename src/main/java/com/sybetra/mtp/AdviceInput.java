package com.sybetra.mtp;

import java.util.List;

/**
 * The payment engine's own advice on a transaction, with the reasons behind it.
 */
interface AdviceInput {

    MeaAdvice getAdvice();

    List<MeaReason> getReasons();
}
