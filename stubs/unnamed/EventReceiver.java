// Stand-in for Firebase Crashlytics AnalyticsEventReceiver (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;

public interface EventReceiver {
    void onEvent(Bundle data);
}
