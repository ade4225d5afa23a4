package unnamed;

import android.content.Context;

/**
 * Keeps the application context of the last transaction broadcast for the app's helpers.
 */
public final class ContextHelper {
    public static Context appContext;

    public static void prepare(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
