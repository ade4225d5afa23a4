/*
 * Serves both as a remote-call body, accept, and as a task continuation, then, so the payload's
 * type depends on how the object is used. accept sends one binder call. Kind 1 expects an l92
 * request and uses transaction code 1, and other kinds expect a String name and use code 5. then
 * expects an h50 payload, ignores kind, and returns zv2.e(null) on both of its paths.
 */
package unnamed;

import android.os.Parcel;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

public final class SettingsTaskAdapter implements vt2, nc2 {
    public final int kind;
    public final Object payload;

    /**
     * The owner argument is not stored; only the request becomes the payload, with kind 1.
     */
    public SettingsTaskAdapter(ym0 owner, l92 request) {
        this.kind = 1;
        this.payload = request;
    }

    public SettingsTaskAdapter(Object type, int kind) {
        this.kind = kind;
        this.payload = type;
    }

    @Override
    public void accept(Object client, Object callback) {
        try {
            Object settingsHolder = this.payload;
            int index = this.kind;
            switch (index) {
                case 1: {
                    sh serviceClient = (kv5) client;
                    pv2 taskCompletionSource = (pv2) callback;
                    aj4 binderCallback = new aj4(taskCompletionSource);
                    vj3 service = (y46) serviceClient.u();
                    l92 request = (l92) settingsHolder;
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(service.b);
                    int unused = n44.a;
                    data.writeStrongBinder(binderCallback);
                    // The 1 marks a non-null parcelable ahead of the request's own fields, the
                    // usual AIDL layout.
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                    Parcel reply = Parcel.obtain();
                    try {
                        service.a.transact(1, data, reply, 0);
                        // readException rethrows any exception the remote side wrote into the
                        // reply, and the finally block recycles both parcels on every path.
                        reply.readException();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    return;
                }
                default: {
                    pv2 taskCompletionSource = (pv2) callback;
                    sh serviceClient = (kd5) client;
                    int cmp = sb5.l;
                    nb5 binderCallback = new nb5(taskCompletionSource);
                    d24 service = (fd5) serviceClient.u();
                    String name = (String) settingsHolder;
                    Parcel data = service.h0();
                    o24.c(data, binderCallback);
                    data.writeString(name);
                    service.i0(5, data);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NonNull
    public Task then(@Nullable Object data) throws Exception {
        vl2 settings = (vl2) data;
        h50 settingsHolder = (h50) payload;
        // Null settings skip the controller calls and log a warning, but still return a task
        // rather than throwing.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return zv2.e(null);
        }
        j50 settingsController = (j50) settingsHolder.b;
        j50.b(settingsController);
        settingsController.m.h(null, settingsController.e.a_4);
        settingsController.r.d(null);
        return zv2.e(null);
    }

    // Rethrows checked exceptions (such as RemoteException from transact) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
