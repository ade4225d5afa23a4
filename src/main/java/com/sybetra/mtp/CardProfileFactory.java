/*
 * Creates the PaymentNetworkProvider for a card: each call returns a new CardProfile built from
 * the arguments as given. The raw data block and key may be null.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class CardProfileFactory {

    public static PaymentNetworkProvider create(final CardProfileDto cardProfile,
                                                @Nullable final RawDataBlock rawDataBlock,
                                                @Nullable final ByteData cdCvmEncryptionKey,
                                                final CryptoService cryptoService) {

        return new CardProfile(cardProfile, rawDataBlock, cdCvmEncryptionKey, cryptoService);
    }
}
