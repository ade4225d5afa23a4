// Stand-in for Play services RemoteCall (accept(client, completion source)) (library fragment; only the members its callers use).
package unnamed;

import android.os.RemoteException;

public interface ParcelProvider<A, B> {
    void accept(A client, B source) throws RemoteException;
}
