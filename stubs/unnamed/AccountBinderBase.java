// Stand-in for Play services internal Binder base (zzb) of AIDL stubs (library fragment; only the members its callers use).
package unnamed;

import android.os.Binder;

public class AccountBinderBase extends Binder {
    public AccountBinderBase(String descriptor) {
        if (descriptor != null) {
            attachInterface(null, descriptor);
        }
    }
}
