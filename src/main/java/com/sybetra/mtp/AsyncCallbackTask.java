/*
 * Runs a callback's getValue on a background thread and hands the result back to that callback's
 * setValue on the UI thread. executeWithStart and executeWithResult store their callback before
 * calling execute, so it is in place when onPreExecute and doInBackground run. AsyncTask instances
 * run at most once, so each task serves a single execute call.
 */
package com.sybetra.mtp;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

class AsyncCallbackTask<T> extends AsyncTask<Void, Void, T> {
    private UiThreadCallback<T> startCallback;
    private ValueHolder<T> resultCallback;

    @Override
    @Nullable
    public T doInBackground(Void... params) {
        if (startCallback != null) {
            return startCallback.getValue();
        }
        if (resultCallback != null) {
            return resultCallback.getValue();
        }
        return null;
    }

    @Override
    public void onPostExecute(T result) {
        if (startCallback != null) {
            startCallback.setValue(result);
        }
        if (resultCallback != null) {
            resultCallback.setValue(result);
        }
    }

    @Override
    public void onPreExecute() {
        if (startCallback != null) {
            startCallback.onFinished();
        }
    }

    public void executeWithStart(UiThreadCallback<T> callback) {
        this.startCallback = callback;
        execute((Void[]) null);
    }

    public void executeWithResult(ValueHolder<T> callback) {
        this.resultCallback = callback;
        execute((Void[]) null);
    }
}
