/*
 * ServiceConnection that turns bind callbacks into messages on the client's handler. A null binder
 * posts a failure code that depends on whether the client was mid-connect. A real binder is stored
 * as the service broker under brokerLock, and then a connection task is posted. On disconnect, the
 * broker is cleared under the same lock and code 6 is posted with this listener's id.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
public final class ServiceConnectionListener implements ServiceConnection {
    public final ServiceClient client;
    public final int clientId;

    public ServiceConnectionListener(ServiceClient client, int i) {
        this.client = client;
        this.clientId = i;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        int i;
        if (iBinder == null) {
            ServiceClient client = this.client;
            synchronized (client.stateLock) {
                // The state is read under stateLock but acted on after the lock is released, so it
                // can change before the message is handled.
                i = client.connectionState;
            }
            // When the state is 3, failedWhileConnecting is set and code 5 is sent; otherwise code
            // 4. Both carry the current connection generation and 16.
            if (i == 3) {
                this.client.failedWhileConnecting = true;
                i = 5;
            } else {
                i = 4;
            }
            Handler handler = this.client.handler;
            handler.sendMessage(handler.obtainMessage(i, this.client.connectionGeneration.get(), 16));
            return;
        }
        ServiceClient client2 = this.client;
        synchronized (client2.brokerLock) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A binder whose local interface is a ServiceBroker is used directly; any other binder
            // is reached through a proxy.
            if (queryLocalInterface != null && (queryLocalInterface instanceof ServiceBroker)) {
                client2.serviceBroker = (ServiceBroker) queryLocalInterface;
            } else {
                client2.serviceBroker = new ServiceBrokerProxy(iBinder);
            }
        }
        ServiceClient client3 = this.client;
        int i2 = this.clientId;
        client3.getClass();
        ConnectionTask connectionTask = new ConnectionTask(client3, 0, null);
        Handler handler2 = client3.handler;
        // Code 7 carries this listener's id, -1 and the task as the message object.
        handler2.sendMessage(handler2.obtainMessage(7, i2, -1, connectionTask));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ServiceClient client = this.client;
        synchronized (client.brokerLock) {
            // The broker is cleared before the message is posted, so handling code already sees no
            // broker.
            client.serviceBroker = null;
        }
        ServiceClient client2 = this.client;
        int i = this.clientId;
        Handler handler = client2.handler;
        handler.sendMessage(handler.obtainMessage(6, i, 1));
    }
}
