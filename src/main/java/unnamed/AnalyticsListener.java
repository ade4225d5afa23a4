/*
 * Forwards every received event bundle to the connector's logEvent under a fixed origin and event
 * name, passing a null bundle through unchanged.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AnalyticsListener implements EventReceiver {
    public final @NonNull CurrencyUtils connector;

    public AnalyticsListener(final @NonNull CurrencyUtils connector) {
        this.connector = connector;
    }

    @Override
    public final void onEvent(final @Nullable Bundle data) {
        connector.logEvent("clx", "_ae", data);
    }
}
