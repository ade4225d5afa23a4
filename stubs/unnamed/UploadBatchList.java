// Stand-in for Firebase Analytics measurement upload batches parcelable (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public final class UploadBatchList implements Parcelable {
    public static final Parcelable.Creator<UploadBatchList> CREATOR = new Parcelable.Creator<UploadBatchList>() {
        @Override
        public UploadBatchList createFromParcel(Parcel parcel) {
            // Reads nothing and yields no batches; the service's parcelable carries its batch
            // list.
            return new UploadBatchList(new ArrayList<>());
        }

        @Override
        public UploadBatchList[] newArray(int size) {
            return new UploadBatchList[size];
        }
    };
    public final List batches;

    public UploadBatchList(List batches) {
        this.batches = batches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
