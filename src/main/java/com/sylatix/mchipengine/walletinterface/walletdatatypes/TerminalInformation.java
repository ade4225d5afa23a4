package com.sylatix.mchipengine.walletinterface.walletdatatypes;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TerminalTechnology;

/**
 * How the transaction is made (technology) and the merchant name and location (9F4E) the
 * terminal gave, or null.
 */
public final class TerminalInformation {
    private final TerminalTechnology mTerminalTechnology;
    private final byte[] mMerchantAndLocation;

    public TerminalInformation(final TerminalTechnology terminalTechnology, final byte[] merchantAndLocation) {
        mTerminalTechnology = terminalTechnology;
        mMerchantAndLocation = merchantAndLocation;
    }

    public TerminalTechnology getTerminalTechnology() {
        return mTerminalTechnology;
    }

    public byte[] getMerchantAndLocation() {
        return mMerchantAndLocation;
    }
}
