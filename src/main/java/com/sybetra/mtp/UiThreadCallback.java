/*
 * ValueHolder that also receives an onFinished call, marked to run on the UI thread.
 */
package com.sybetra.mtp;

import androidx.annotation.UiThread;

interface UiThreadCallback<T> extends ValueHolder<T> {

    @UiThread
    void onFinished();
}
