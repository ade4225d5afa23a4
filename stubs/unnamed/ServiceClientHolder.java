// Stand-in for Play services GmsClient of one API (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import android.os.Looper;

public class ServiceClientHolder extends ServiceClient implements ApiSpec.RemoteClient {
    public final int serviceId;

    public ServiceClientHolder(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionListener connectionListener, ConnectionListener failureListener) {
        this.serviceId = serviceId;
    }
}
