/*
 * WorkManager task that makes sure the token platform is initialized and then sends the last
 * stored push service token through updateDeviceInfo. The result of that call arrives later
 * through a listener and is only logged, so the work reports success as soon as the request has
 * been issued.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class TaskUpdatePushServiceToken extends Worker {
    private static final String TAG = TaskUpdatePushServiceToken.class.getSimpleName();

    public TaskUpdatePushServiceToken(@NonNull Context context,
                                      @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Initialization failure ends the work as succeeded, so WorkManager does not run it again,
     * while no network asks for a retry instead.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            // Initializes only when the platform is not yet initialized, so a run after normal
            // startup does not initialize it again.
            if (!MeaTokenPlatform.isInitialized()) {
                MeaTokenPlatform.initialize(getApplicationContext());
            }
        } catch (InitializationFailedException e) {
            MtpLogger.logException(TAG, e);
            return Result.success();
        }

        if (!SdkPreconditions.isNetworkConnected(getApplicationContext())) {
            // A retry result asks WorkManager to schedule the task again, which re-runs this whole
            // method, including the initialization check.
            return Result.retry();
        }
        // Whatever the preference returns for this key is sent as is; there is no check here for a
        // missing token.
        String pushServiceToken = PreferencesManager.getInstance().getString("LAST_PROVIDED_PUSH_SERVICE_TOKEN");
        // send the last provided push service token
        MeaTokenPlatform.updateDeviceInfo(pushServiceToken, null, new MeaListener() {
            @Override
            public void onSuccess() {
               // Operation was successful
               getTag();
            }

            @Override
            public void onFailure(@NonNull final MeaError meaError) {
                // Operation failed
                MtpLogger.logWithCode(getTag(), meaError.getCode(), "UpdateDeviceInfo failed", new Object[0]);
            }
        });
        // Success means only that the request was started. A later failure reaches the listener,
        // is logged with its code, and does not lead to a retry.
        return Result.success();
    }
}
