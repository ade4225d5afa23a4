// Stand-in for Mixpanel main-thread delivery of a looked-up flag (library fragment; only the members its callers use).
package unnamed;

public final class FlagResultDelivery implements Runnable {
    public final FlagStore store;
    public final FlagCallback callback;
    public final FeatureFlag result;
    public final FeatureFlag cached;
    public final boolean firstSeen;
    public final String flagName;

    public FlagResultDelivery(FlagStore store, FlagCallback callback, FeatureFlag result, FeatureFlag cached, boolean firstSeen, String flagName) {
        this.store = store;
        this.callback = callback;
        this.result = result;
        this.cached = cached;
        this.firstSeen = firstSeen;
        this.flagName = flagName;
    }

    @Override
    public void run() {
        FlagStore.notifyCallback(callback, result);
    }
}
