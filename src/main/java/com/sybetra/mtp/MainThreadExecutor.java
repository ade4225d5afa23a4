/*
 * Runs tasks on the main thread by posting them to a Handler tied to the main Looper. One
 * instance, created when the class loads, holds that executor.
 */
package com.sybetra.mtp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

class MainThreadExecutor {
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    private final Executor executor;

    private MainThreadExecutor() {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                handler.post(command);
            }
        };
    }

    private static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * The task is always queued, even when this is called on the main thread, so it runs later and
     * not inline; whether the post succeeded is not reported.
     */
    public static void runOnMainThread(Runnable runnable) {
        getInstance().executor.execute(runnable);
    }
}
