// Stand-in for Play services auth parcelable result (its CREATOR only) (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetPasswordIntentRequest implements Parcelable {
    public static final Parcelable.Creator<GetPasswordIntentRequest> CREATOR = new Parcelable.Creator<GetPasswordIntentRequest>() {
        @Override
        public GetPasswordIntentRequest createFromParcel(Parcel parcel) {
            throw new UnsupportedOperationException();
        }

        @Override
        public GetPasswordIntentRequest[] newArray(int size) {
            return new GetPasswordIntentRequest[size];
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
