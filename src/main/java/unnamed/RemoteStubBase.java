/*
 * Dispatches incoming binder transactions. Code 2 unparcels an UploadBatchList, checks that no
 * data remains, and passes it to onUploadBatchesResult; any other code returns false.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStubBase extends BinderStub {
    public abstract void onUploadBatchesResult(UploadBatchList result);

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        if (i == 2) {
            UploadBatchList request = (UploadBatchList) ParcelHelper.readParcelable(parcel, UploadBatchList.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel);
            // This cast requires the concrete subclass to also implement UploadBatchesCallback.
            UploadBatchesCallback callback = (UploadBatchesCallback) this;
            callback.onUploadBatchesResult(request);
            return true;
        }
        return false;
    }

    public RemoteStubBase(String descriptorKey) {
        super(descriptorKey);
    }
}
