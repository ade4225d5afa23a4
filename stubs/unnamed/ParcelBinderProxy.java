// Stand-in for Play services internal binder proxy base (zza): obtains a data parcel and transacts (library fragment; only the members its callers use).
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ParcelBinderProxy {
    public final IBinder remote;
    public final String descriptor;

    public ParcelBinderProxy(String descriptor, IBinder remote) {
        this.descriptor = descriptor;
        this.remote = remote;
    }

    public ParcelBinderProxy(IBinder remote) {
        this(null, remote);
    }

    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final void transact(int code, Parcel data) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
