/*
 * Background task that resolves a feature flag by name from a FlagStore and posts the outcome to
 * the main thread. It discards stale cached entries and marks the first delivery of each name in
 * the store's seenFlags set. When no usable cached value exists, it builds an error flag from the
 * fallback, with a reason that separates a missing flag from a backend failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class FlagLookupTask implements Runnable {
    public final FeatureFlag fallbackFlag;
    public final Boolean fetchSucceeded;
    public final FlagStore flagStore;
    public final String flagName;
    public final FlagCallback callback;

    public FlagLookupTask(FlagStore flagStore, String flagName, Boolean fetchSucceeded, FeatureFlag fallbackFlag, FlagCallback callback) {
        this.flagStore = flagStore;
        this.flagName = flagName;
        this.fetchSucceeded = fetchSucceeded;
        this.fallbackFlag = fallbackFlag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FeatureFlag.Evaluation.Failure.Reason reason;
        boolean z;
        FlagStore flagStore = this.flagStore;
        String flagName = this.flagName;
        Boolean fetchSucceeded = this.fetchSucceeded;
        FeatureFlag fallbackFlag = this.fallbackFlag;
        FlagCallback callback = this.callback;
        // A null flags map means nothing has been loaded into the store, so the lookup yields no
        // cached flag.
        FeatureFlag cachedFlag = flagStore.flags != null ? flagStore.flags.get(flagName) : null;
        if (flagStore.isStale(cachedFlag)) {
            cachedFlag = null;
        }
        // first delivery of a cached flag is reported once per name
        if (cachedFlag == null || flagStore.seenFlags.contains(flagName)) {
            z = false;
        } else {
            flagStore.seenFlags.add(flagName);
            z = true;
        }
        // fetchSucceeded must be non-null, since it is unboxed. Only a failed fetch with no loaded
        // map gives BACKEND_ERROR; a successful fetch or any loaded map gives FLAG_NOT_FOUND.
        if (fetchSucceeded.booleanValue() || flagStore.flags != null) {
            reason = FeatureFlag.Evaluation.Failure.Reason.FLAG_NOT_FOUND;
        } else {
            reason = FeatureFlag.Evaluation.Failure.Reason.BACKEND_ERROR;
        }
        FeatureFlag resultFlag = cachedFlag != null ? cachedFlag : fallbackFlag.withError(new FeatureFlag.Evaluation.Failure(reason));
        // Posting to a Handler on the main looper makes the delivery run on the UI thread. It
        // receives both the possibly null cached flag and the resolved result.
        new Handler(Looper.getMainLooper()).post(new FlagResultDelivery(flagStore, callback, resultFlag, cachedFlag, z, flagName));
    }
}
