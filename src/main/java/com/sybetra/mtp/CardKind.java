package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * A card's mobile PIN material: the key derived from the PIN (first), used to decrypt the UMD
 * single-use keys, and the PIN data sent to the server (second). Either may be null.
 */
interface CardKind {

    @Nullable
    ByteArrayValue2 getFirst();

    @Nullable
    ByteArrayValue2 getSecond();
}
