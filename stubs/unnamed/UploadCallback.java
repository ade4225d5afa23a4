// Stand-in for Firebase Analytics measurement IUploadBatchesCallback-like status update call (library fragment; only the members its callers use).
package unnamed;

import android.os.RemoteException;

public interface UploadCallback {
    void updateStatus(BatchData batch, RowInfo rowInfo) throws RemoteException;
}
