/*
 * Acts as two unrelated callbacks over one stored object. accept sends a remote request built from
 * RequestParams, and get looks up application info for the com.google.android.gms package. The
 * constructor used decides which method can work, since each method casts config to the type it
 * expects.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Objects;

public final class AppInfoCallback implements ParcelProvider, InstanceSupplier {
    /**
     * Holds an AppContextHolder or a RequestParams depending on the constructor; calling the
     * method that expects the other type throws ClassCastException.
     */
    public final Object config;

    public AppInfoCallback(AppContextHolder contextHolder) {
        this.config = contextHolder;
    }

    /**
     * Only the parameters are kept; the ApiHandle argument is not stored.
     */
    public AppInfoCallback(ApiHandle apiHandle, RequestParams requestParams) {
        this.config = requestParams;
    }

    @Override
    public void accept(Object obj, Object obj2) throws RemoteException {
        ServiceClient client = (BoundServiceClient) obj;
        CompletionSource completionSource = (CompletionSource) obj2;
        // Wraps the completion source so results can come back through the binder written into the
        // parcel below.
        CompletionListenerStub listener = new CompletionListenerStub(completionSource);
        ParcelBinderProxy proxy = (RemoteServiceProxy) client.getService();
        RequestParams requestParams = (RequestParams) this.config;
        Parcel data = proxy.obtainData();
        int marker = ParcelCodec.marker;
        // The listener binder goes first and the parameters second, then transact sends the parcel
        // with code 2.
        data.writeStrongBinder(listener);
        ParcelCodec.writeParcelable(data, requestParams);
        proxy.transact(2, data);
    }

    @Override
    public Object get() {
        Context context = ((AppContextHolder) this.config).context;
        // Reading the field makes sure the class is initialized.
        Object lock = PlayServicesState.lock;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            return new PresentValue<>(Objects.requireNonNull(applicationInfo));
        } catch (PackageManager.NameNotFoundException unused) {
            return AbsentValue.INSTANCE;
        }
    }
}
