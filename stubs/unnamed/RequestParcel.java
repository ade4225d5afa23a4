// Stand-in for the safe-parcelable request a Play services remote call sends (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class RequestParcel implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
