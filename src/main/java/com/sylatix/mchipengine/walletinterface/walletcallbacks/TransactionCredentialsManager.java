package com.sylatix.mchipengine.walletinterface.walletcallbacks;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionRange;

/**
 * The wallet's answers about the transaction credentials (single use keys) of the card.
 */
public interface TransactionCredentialsManager {

    // Whether the UMD credentials may only be used after a consumer device CVM
    boolean areUmdCredentialsSubjectToCvmFor(TransactionRange transactionRange, CredentialsScope credentialsScope);

    // Whether credentials for the scope are available
    boolean hasValidCredentialsFor(CredentialsScope credentialsScope);
}
