package com.sybetra.mtp;

/**
 * Work that a remote-management session push asks the wallet to start.
 */
enum PendingAction
{
    PROVISION,
    RE_PROVISION,
    RESET_MOBILE_PIN
}
