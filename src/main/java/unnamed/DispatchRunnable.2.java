package unnamed;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Type 0 forwards to DualSurfaceProcessor; any other type serves a variants
                // request.
                DualSurfaceProcessor.g((DualSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                return;
            default:
                {
                    FlagManager manager = (FlagManager) this.target;
                    VariantsCallback callback = (VariantsCallback) this.argument;
                    // Flags are served only when loaded and not expired, and no fetch is in
                    // progress unless the refresh interval is zero or less.
                    if (manager.flags != null && (!(manager.fetchState.current instanceof FetchStatus.InProgress) || manager.refreshIntervalMillis <= 0L) && !manager.isExpired()) {
                        // With a positive refresh interval, a finished fetch starts a new fetch
                        // without a callback. The current variants are still delivered now.
                        if (manager.fetchState.current instanceof FetchStatus.Completed && manager.refreshIntervalMillis > 0L) {
                            manager.fetchFlags(null);
                        }
                        FlagManager.deliverVariants(callback, manager.getVariants());
                    } else {
                        LogUtil.log("MixpanelAPI.FeatureFlagManager",
                                "Flags not yet servable, attempting fetch for getAllVariants...");
                        // The callback is answered only after this fetch, through the deferred
                        // request.
                        manager.fetchFlags(new DeferredVariantsRequest(manager, callback));
                    }
                    return;
                }
        }
    }
}
