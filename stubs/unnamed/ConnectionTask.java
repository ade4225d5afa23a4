// Stand-in for Play services BaseGmsClient post-init callback (zzf) (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;

public final class ConnectionTask {
    public final ServiceClient client;
    public final int statusCode;
    public final Bundle resolution;

    public ConnectionTask(ServiceClient client, int statusCode, Bundle resolution) {
        this.client = client;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}
