/*
 * Holds the outcome of an operation as an optional value, an optional error of type E and an
 * optional message. Each setter returns the same instance, so calls can be chained.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class ApiResult<D, E> {
    @Nullable
    private D value;
    @Nullable
    private String message;
    @Nullable
    private E error;

    public ApiResult() {

    }

    public ApiResult<D, E> setValue(D value) {
        this.value = value;
        return this;
    }

    public ApiResult<D, E> setError(E error) {
        this.error = error;
        return this;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    /**
     * Only a non-null error counts as failure, even when a value is also set.
     */
    public boolean hasError() {
        return error != null;
    }

    @Nullable
    public D getValue() {
        return value;
    }

    @Nullable
    public E getErrorValue() {
        return error;
    }

    public ApiResult<D, E> setMessage(@Nullable String message) {
        this.message = message;
        return this;
    }
}
