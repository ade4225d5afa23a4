/*
 * Runs the work for a screen broadcast in the background, holding the receiver's PendingResult so
 * the broadcast stays open until onPostExecute finishes it. On user-present with the keyguard
 * unlocked, it resets the transaction state and count. On screen-off with the keyguard locked, it
 * clears the authentication markers. Both paths initialize PreferencesManager first.
 */
package com.sybetra.mtp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class ScreenStateTask extends AsyncTask<Void, Void, Void>
{
    private final BroadcastReceiver.PendingResult pendingResult;
    private final Intent intent;

    @SuppressLint("StaticFieldLeak")
    private final Context context;


    public ScreenStateTask(BroadcastReceiver.PendingResult pendingResult, Intent intent, Context context)
    {
        this.pendingResult = pendingResult;
        this.intent = intent;
        // Holding the application context keeps the task from retaining the receiver's context.
        this.context = context.getApplicationContext();
    }
    @Override
    public Void doInBackground(Void... voids)
    {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && !DeviceCapabilities.isKeyguardLocked(context))
        {
            PreferencesManager.init(context);

            DeviceUnlockState.resetTransactionState();

            AuthenticationState2.resetTransactionCount();
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && DeviceCapabilities.isKeyguardLocked(context))
        {
            PreferencesManager.init(context);

            AuthenticationState2.clearAuthMarkers();
        }

        return null;
    }


    @Override
    public void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        // Null when the caller passed no PendingResult; otherwise finishing it ends the broadcast.
        if (pendingResult != null)
        {
            pendingResult.finish();
        }
    }
}
