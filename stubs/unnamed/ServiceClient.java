// Stand-in for Play services BaseGmsClient (service, connection state, broker) (library fragment; only the members its callers use).
package unnamed;

import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceClient {
    public final Object stateLock = new Object();
    public final Object brokerLock = new Object();
    public final AtomicInteger connectionGeneration = new AtomicInteger();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int connectionState = 1;
    public boolean failedWhileConnecting;
    public ServiceBroker serviceBroker;
    public IInterface service;

    public IInterface getService() {
        return service;
    }
}
