/*
 * Callback for operations with no result; success arrives on the UI thread.
 */
package com.sybetra.mtp;

import androidx.annotation.UiThread;

public interface MeaListener extends MeaCoreListener<MeaError>
{
    @UiThread
    void onSuccess();
}
