/*
 * Registers one process-wide broadcast receiver for user-present and screen-off intents on the
 * first request.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

class DeviceUnlockRegistry {
    private static boolean registered;
    private static DeviceUnlockReceiver receiver;

    private DeviceUnlockRegistry() {
    }

    public static void register(@NonNull Context context) {
        // Checks once without the lock and again inside it, so concurrent first calls create and
        // register a single receiver. Later calls return at once.
        if (!isRegistered()) {
            synchronized (DeviceUnlockRegistry.class) {
                if (!isRegistered()) {
                    receiver = new DeviceUnlockReceiver();
                    // The receiver is bound to the given context, so its registration follows that
                    // context's lifetime.
                    context.registerReceiver(receiver, createUnlockFilter());
                    registered = true;
                    receiver.hashCode();
                }
            }
        }
    }

    public static boolean isRegistered() {
        return receiver != null && registered;
    }

    private static IntentFilter createUnlockFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }
}
