/*
 * Creates a new Notification.ProgressStyle on each call.
 */
package unnamed;

import android.app.Notification;

public final class ProgressStyleFactory {
    public static Notification.ProgressStyle create() {
        return new Notification.ProgressStyle();
    }
}
