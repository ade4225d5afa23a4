/*
 * Tracks one binding to a service for a ServiceConnectionHub and passes its connection events on
 * to the ServiceConnection objects stored in callbacks. bindService builds the intent, binds
 * through the hub's serviceBinder and posts a delayed message keyed by serviceKey.
 * onServiceConnected and onServiceDisconnected remove that message, record binder and
 * componentName and notify every callback, all under the hub's lock. The state field moves from 2
 * to 3 when a bind starts, to 1 on connection, and back to 2 on disconnection or a refused bind.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class BoundServiceConnection implements ServiceConnection, BindingListener {

    public final ServiceKey serviceKey;
    public final HashMap callbacks;
    public final ServiceConnectionHub manager;
    @Nullable
    public IBinder binder;
    public ComponentName componentName;
    public boolean bound;
    public int state;

    public BoundServiceConnection(final ServiceConnectionHub manager, final ServiceKey serviceKey) {
        Objects.requireNonNull(manager);
        this.manager = manager;
        this.serviceKey = serviceKey;
        this.callbacks = new HashMap();
        this.state = 2;
    }

    /**
     * Returns the result carried by a BindException when no intent can be built,
     * BindResult.SUCCESS when the bind is accepted, and a new BindResult with code 16 when it is
     * refused.
     */
    public final BindResult bindService(final String s, final Executor executor) {
        Intent createStartServiceIntent;
        try {
            createStartServiceIntent = BindIntentFactory.create(this.manager.context, this.serviceKey);
        } catch (BindException e) {
            return e.result;
        }
        this.state = 3;
        // The current policy is saved so the finally block restores it whether the bind succeeds,
        // fails or throws; on API 31 and above the relaxed copy applies only during the bind call.
        final StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy(StrictModeBuilder.relax(new StrictMode.VmPolicy.Builder(vmPolicy)).build());
        }
        try {
            final ServiceConnectionHub manager = this.manager;
            this.bound = manager.serviceBinder.bind(manager.context, s, createStartServiceIntent, this, 4225, executor);
            boolean bound = this.bound;
            if (bound) {
                // Message kind 1 carrying serviceKey fires after timeoutMillis unless a connect or
                // disconnect callback removes it first.
                final Message obtainMessage = manager.handler.obtainMessage(1, this.serviceKey);
                manager.handler.sendMessageDelayed(obtainMessage, manager.timeoutMillis);
                return BindResult.SUCCESS;
            }
            this.state = 2;
            // A refused bind is still unbound, and any IllegalArgumentException from that is
            // ignored so the failure result is returned.
            try {
                manager.serviceBinder.unbind(manager.context, this);
            } catch (IllegalArgumentException ex) {
            }
            return new BindResult(16, null, null);
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    /**
     * A dead binding is handled exactly like a disconnection: the binder is cleared, the callbacks
     * are told and state goes back to 2.
     */
    @Override
    public final void onBindingDied(final ComponentName componentName) {
        this.onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        final ServiceConnectionHub manager = this.manager;
        synchronized (manager.lock) {
            manager.handler.removeMessages(1, this.serviceKey);
            this.binder = binder;
            this.componentName = componentName;
            for (final Object next : this.callbacks.values()) {
                ((ServiceConnection) next).onServiceConnected(componentName, binder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        final ServiceConnectionHub manager = this.manager;
        synchronized (manager.lock) {
            manager.handler.removeMessages(1, this.serviceKey);
            this.binder = null;
            this.componentName = componentName;
            for (final Object next : this.callbacks.values()) {
                ((ServiceConnection) next).onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
