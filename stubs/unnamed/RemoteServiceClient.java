// Stand-in for Play services GmsClient of one API (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import android.os.Looper;

public class RemoteServiceClient extends ServiceClient implements ApiSpec.Client {
    public final int serviceId;

    public RemoteServiceClient(Context context, Looper looper, int serviceId, ClientConfig config, ConnectionListener connectionListener, ConnectionListener failureListener) {
        this.serviceId = serviceId;
    }
}
