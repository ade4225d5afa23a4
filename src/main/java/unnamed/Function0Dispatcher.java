/*
 * Zero-argument function whose result depends on a kind fixed at construction. Kind 0 delegates to
 * a Camera2DeviceCache helper. Any other kind builds a network status tracker from a monitor's
 * context, executor and main handler.
 */
package unnamed;

import androidx.camera.camera2.pipe.compat.Camera2DeviceCache;

import kotlin.jvm.functions.Function0;

public final class Function0Dispatcher implements Function0 {
    public final int kind;
    public final Object target;

    public Function0Dispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Camera2DeviceCache.b((Camera2DeviceCache) this.target);
            // A new tracker is created on each invoke. The target must be a NetworkStatusMonitor
            // here, or the cast throws.
            default:
                NetworkStatusMonitor networkStatusMonitor = (NetworkStatusMonitor) this.target;
                return new NetworkStatusTracker(networkStatusMonitor.context, networkStatusMonitor.executor, networkStatusMonitor.mainHandler);
        }
    }
}
