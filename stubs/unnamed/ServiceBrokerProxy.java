// Stand-in for Play services IGmsServiceBroker proxy (library fragment; only the members its callers use).
package unnamed;

import android.os.IBinder;

public final class ServiceBrokerProxy implements ServiceBroker {
    public final IBinder remote;

    public ServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
