// Stand-in for Firebase Crashlytics' deferred native component holder (library fragment): the component slot.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class CrashlyticsHolder {
    public final AtomicReference<CrashlyticsNativeComponent> nativeComponent = new AtomicReference<>();
}
