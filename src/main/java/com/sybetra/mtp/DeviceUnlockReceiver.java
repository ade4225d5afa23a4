package com.sybetra.mtp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the user unlocking the device and the screen turning off, and hands each broadcast to a
 * ScreenStateTask that records it off the main thread.
 */
class DeviceUnlockReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        new ScreenStateTask(goAsync(), intent, context).execute();
    }
}
