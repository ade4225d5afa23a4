/*
 * Wraps an exception as an error-only Result2, using the inherited toMeaError().
 */
package com.sybetra.mtp;

class ExceptionResultFactory<R> extends ErrorMapper2 {

    public ExceptionResultFactory() {}

    public Result2<R> fromException(Exception exception) {
        return new Result2<R>().setError(toMeaError(exception));
    }
}
