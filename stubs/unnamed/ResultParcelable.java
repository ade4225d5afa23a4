// Stand-in for Play services auth parcelable result (its CREATOR only) (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelable implements Parcelable {
    public static final Parcelable.Creator<ResultParcelable> CREATOR = new Parcelable.Creator<ResultParcelable>() {
        @Override
        public ResultParcelable createFromParcel(Parcel parcel) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ResultParcelable[] newArray(int size) {
            return new ResultParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
