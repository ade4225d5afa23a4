// Stand-in for Play services blockstore restore-credential callback binder (library fragment; only the members its callers use).
package unnamed;

import android.os.IBinder;

public interface StoreCallback extends IBinder {
}
