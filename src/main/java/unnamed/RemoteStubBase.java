package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStubBase extends BinderStub implements ResultCallback {
    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        if (i == 2) {
            ResultData request = (ResultData) ParcelHelper.readParcelable(parcel, ResultData.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel);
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
