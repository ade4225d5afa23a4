/*
 * Schedules background jobs through WorkManager. Each job needs a connected network and is tagged
 * MEA_WORK_TAG, so cancelAllWork cancels all of them at once. Replenish work is unique per account
 * and forced flag with KEEP, so a repeat while one is pending or running is dropped. Push-token
 * updates use REPLACE so only the newest request stands, and card deletion and token replenishment
 * are plain enqueues that can pile up.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

class WorkScheduler {

    public static void scheduleReplenish(@NonNull Context context, @NonNull String walletAccountId) {

        // An unforced request shares the plain unique name for this account.
        scheduleReplenishWork(context, walletAccountId, false);
    }

    public static void scheduleDeleteCards(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TaskDeleteCards.class)
                .setConstraints(constraints)
                .addTag("MEA_WORK_TAG")
                .build();

        WorkManager.getInstance(context).enqueue(request);
    }

    public static void scheduleReplenishPaymentTokens(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TaskReplenishPaymentTokens.class)
                .setConstraints(constraints)
                .addTag("MEA_WORK_TAG")
                .build();

        WorkManager.getInstance(context).enqueue(request);
    }

    public static void scheduleUpdatePushToken(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(TaskUpdatePushServiceToken.class)
                .setConstraints(constraints)
                .addTag("MEA_WORK_TAG")
                .build();

        // REPLACE cancels a pending token update in favour of this one.
        WorkManager.getInstance(context)
                .enqueueUniqueWork("TaskUpdatePushServiceToken", ExistingWorkPolicy.REPLACE, request);
    }

    public static void scheduleReplenishWork(@NonNull Context context, @NonNull String walletAccountId, boolean ignoreLastReplenishmentDateTime) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The account id and forced flag reach the worker as input data under these two keys.
        Data inputData = new Data.Builder()
                .putString("TOKEN_UNIQUE_REFERENCE", walletAccountId)
                .putBoolean("FORCED_REPLENISH", ignoreLastReplenishmentDateTime)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PaymentTokenReplenishWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .addTag("MEA_WORK_TAG")
                .build();

        // For account "abc" the name is "replenish_abc", or "replenish_abc_forced" when forced, so
        // a forced request is not blocked by a pending unforced one for the same account.
        String uniqueWorkName = "replenish_".concat(walletAccountId);
        if (ignoreLastReplenishmentDateTime) {
            uniqueWorkName += "_forced";
        }
        WorkManager.getInstance(context)
                .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, request);
    }

    public static void cancelAllWork(Context context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("MEA_WORK_TAG");
    }
}
