/*
 * Subtype of ParcelBinderProxy that passes its descriptor and binder straight up.
 */
package unnamed;

import android.os.IBinder;

public final class BinderService extends ParcelBinderProxy {
    public BinderService(String str, IBinder iBinder) {
        super(str, iBinder);
    }
}
