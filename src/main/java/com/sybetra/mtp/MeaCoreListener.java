/*
 * Shared base for result listeners, with the error type given as T2. onFailure takes a non-null
 * error, and @Keep keeps the interface through shrinking.
 */
package com.sybetra.mtp;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

@Keep
interface MeaCoreListener<T2> {

    @UiThread
    void onFailure(@NonNull final T2 error);
}
