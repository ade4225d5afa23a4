package com.sybetra.mtp;

/**
 * Turns an exception into an error value of type T.
 */
interface ErrorConverter<T>
{
    T map(Exception exception);
}
