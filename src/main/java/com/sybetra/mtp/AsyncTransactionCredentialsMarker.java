/*
 * Marks a single-use key as spent on its own background HandlerThread. The constructor keeps the
 * handler and key id, and startMarking records the scope and starts the thread. Once the looper is
 * ready, onLooperPrepared reports the key status a single time and then quits the looper.
 */
package com.sybetra.mtp;

import android.os.HandlerThread;

import androidx.annotation.Nullable;

class AsyncTransactionCredentialsMarker extends HandlerThread {

    @Nullable
    private CardSessionHandler callback;
    private int keyId;
    private MeaCredentialsScope scope;

    public AsyncTransactionCredentialsMarker(@Nullable CardSessionHandler callback, int keyId) {
        super("AsyncTransactionCredentialsMarker");

        this.callback = callback;
        this.keyId = keyId;
    }

    public void startMarking(MeaCredentialsScope scope) {
        this.scope = scope;
        start();
    }

    @Override
    public void onLooperPrepared() {
        Thread.yield();
        // Any scope other than CONTACTLESS, including null, is reported as USED_FOR_DSRP.
        SingleUseKeyStatus forScope = this.scope == MeaCredentialsScope.CONTACTLESS ?
                SingleUseKeyStatus.USED_FOR_CONTACTLESS : SingleUseKeyStatus.USED_FOR_DSRP;

        if (callback != null) {
            callback.updateKeyStatus(keyId, forScope);
            callback = null;
            keyId = 0;
        }
        quitSafely();
    }
}
