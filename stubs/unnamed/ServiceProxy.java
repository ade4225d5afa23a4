// Stand-in for Play services service proxy of one API (library fragment; only the members its callers use).
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceProxy extends ParcelBinderProxy implements IInterface {
    public ServiceProxy(String descriptor, IBinder remote) {
        super(descriptor, remote);
    }
}
