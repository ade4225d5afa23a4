// Stand-in for Firebase AnalyticsConnector (logEvent) (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;

public interface CurrencyUtils {
    void logEvent(String origin, String name, Bundle params);
}
