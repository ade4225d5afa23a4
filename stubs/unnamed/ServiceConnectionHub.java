// Stand-in for Play services GmsClientSupervisor implementation (zzr) (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ServiceConnectionHub {
    public final Object lock = new Object();
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConnectionTracker serviceBinder = new ConnectionTracker();
    public long timeoutMillis = 5000;

    public ServiceConnectionHub(Context context) {
        this.context = context;
    }
}
