/*
 * Binder interface exposing a result handle and a version code; each call can throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceInterface extends IInterface {
    ObjectHandle getResultHandle() throws RemoteException;

    int getVersionCode() throws RemoteException;
}
