/*
 * Mutable holder for a value and an error, with setters that return the holder for chaining. Both
 * may be set at once; hasError looks only at the error, so a holder with both counts as failed.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class Result2<R> {
    @Nullable
    private R value;

    @Nullable
    private MeaError error;

    public Result2<R> setValue(@Nullable R value) {
        this.value = value;
        return this;
    }

    @Nullable
    public R getValue() {
        return value;
    }

    public boolean hasError() {
        return error != null;
    }

    public Result2<R> setError(@Nullable MeaError error) {
        this.error = error;
        return this;
    }

    @Nullable
    public MeaError getError() {
        return error;
    }
}
