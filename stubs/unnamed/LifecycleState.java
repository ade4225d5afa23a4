// Stand-in for Play services LifecycleFragment state (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;

public class LifecycleState {
    public int state;
    public Bundle savedState;
}
