// Stand-in for Play services internal parcel helper (createTypedObjectFromParcel) (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    public static <T> T createTypedObjectFromParcel(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
