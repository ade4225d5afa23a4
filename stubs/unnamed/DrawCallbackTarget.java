// Stand-in for Firebase Perf draw listener (library fragment; only the members its callers use).
package unnamed;

import android.view.ViewTreeObserver;

public interface DrawCallbackTarget extends ViewTreeObserver.OnDrawListener {
}
