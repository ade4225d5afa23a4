// Stand-in for Play services main-thread check (library fragment; only the members its callers use).
package unnamed;

import android.os.Looper;

public final class ThreadChecker {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
