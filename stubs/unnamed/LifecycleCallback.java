// Stand-in for Play services LifecycleCallback (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;

public class LifecycleCallback {
    public void onCreate(Bundle savedState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
