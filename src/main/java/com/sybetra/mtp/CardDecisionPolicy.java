package com.sybetra.mtp;

/**
 * Decides whether a card should ask the server for new transaction credentials.
 */
interface CardDecisionPolicy {

    boolean isSyncRequired(CardSessionHandler card);
}
