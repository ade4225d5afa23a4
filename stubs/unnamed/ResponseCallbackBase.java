// Stand-in for Play services response callback binder base (library fragment; only the members its callers use).
package unnamed;

import android.os.RemoteException;

public abstract class ResponseCallbackBase {
    public abstract void onResponse(ResponseEnvelope response);

    public abstract void onFinished() throws RemoteException;
}
