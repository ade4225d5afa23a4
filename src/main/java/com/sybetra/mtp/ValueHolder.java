package com.sybetra.mtp;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

/**
 * Holder whose value is read on a worker thread and set on the UI thread.
 */
interface ValueHolder<T> {

    @Nullable
    @WorkerThread
    T getValue();

    @UiThread
    void setValue(T value);
}
