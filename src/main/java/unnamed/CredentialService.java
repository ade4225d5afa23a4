/*
 * Binder interface with three credential calls, each taking a request and a callback, plus a
 * client Proxy2 that marshals those calls into parcels. Each proxy method writes the interface
 * token, then a presence int followed by the request's own parcel form, then the callback as a
 * strong binder. It sends the parcel with a fixed transaction code: 2 for fetch, 3 for restore and
 * 4 for store. The Stub base is for service-side implementations.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public interface CredentialService extends IInterface {
    void fetchCredentials(@NonNull FetchRequest request, @NonNull FetchCallback callback) throws RemoteException;

    void restoreCredentials(@NonNull Request2 request, @NonNull RestoreCallback callback) throws RemoteException;

    void storeCredentials(@NonNull RequestWrapper request, @NonNull StoreCallback callback) throws RemoteException;

    abstract class Stub extends AccountBinderBase implements CredentialService {
        public static final int RESERVED;

        static {
            RESERVED = 0;
        }

        protected Stub() {
            super(null);
        }

        public static final class Proxy2 extends ParcelBinderProxy implements CredentialService {
            public Proxy2(final IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final void restoreCredentials(@NonNull final Request2 request2, @NonNull final RestoreCallback restoreCallback) throws RemoteException {
                final Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService");
                final int marker = ParcelCodec.MARKER;
                // a leading 0 marks an absent request, 1 a present one
                if (request2 == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    request2.writeToParcel(parcel, 0);
                }
                parcel.writeStrongBinder(restoreCallback);
                // Code 3 must match what the service expects for restore, and the parcel must keep
                // this exact order: token, presence flag, request, callback.
                transact(3, parcel);
            }

            @Override
            public final void storeCredentials(@NonNull final RequestWrapper requestWrapper, @NonNull final StoreCallback storeCallback) throws RemoteException {
                final Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService");
                final int marker = ParcelCodec.MARKER;
                // Unlike the other two calls, store writes the presence flag 1 without a null
                // check, so the request must be non-null or writeToParcel fails.
                parcel.writeInt(1);
                requestWrapper.writeToParcel(parcel, 0);
                parcel.writeStrongBinder(storeCallback);
                transact(4, parcel);
            }

            @Override
            public final void fetchCredentials(@NonNull final FetchRequest fetchRequest, @NonNull final FetchCallback fetchCallback) throws RemoteException {
                final Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService");
                final int marker = ParcelCodec.MARKER;
                // A null fetch request is sent as a single 0, with no request body after it.
                if (fetchRequest == null) {
                    parcel.writeInt(0);
                } else {
                    parcel.writeInt(1);
                    fetchRequest.writeToParcel(parcel, 0);
                }
                parcel.writeStrongBinder(fetchCallback);
                transact(2, parcel);
            }
        }
    }
}
