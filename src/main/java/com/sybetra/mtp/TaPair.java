/*
 * Carries two nullable ByteArrayValue2 values as a CardKind, the type CardOperations takes for
 * setPin and changePin. Both values are fixed at construction, since the class has no setters.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class TaPair implements CardKind {

    @Nullable
    private ByteArrayValue2 first;

    @Nullable
    private ByteArrayValue2 second;

    public TaPair(@Nullable ByteArrayValue2 first, @Nullable ByteArrayValue2 second) {
        this.first = first;
        this.second = second;
    }

    @Nullable
    @Override
    public ByteArrayValue2 getFirst() {
        return first;
    }

    @Nullable
    @Override
    public ByteArrayValue2 getSecond() {
        return second;
    }
}
