// Stand-in for Play services auth parcelable result (its CREATOR only) (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class HintRequestIntentRequest implements Parcelable {
    public static final Parcelable.Creator<HintRequestIntentRequest> CREATOR = new Parcelable.Creator<HintRequestIntentRequest>() {
        @Override
        public HintRequestIntentRequest createFromParcel(Parcel parcel) {
            throw new UnsupportedOperationException();
        }

        @Override
        public HintRequestIntentRequest[] newArray(int size) {
            return new HintRequestIntentRequest[size];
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
