// Stand-in for the Parcelable.Creator of ActivityConfig (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityConfigCreator implements Parcelable.Creator<ActivityConfig> {
    @Override
    public ActivityConfig createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActivityConfig[] newArray(int size) {
        return new ActivityConfig[size];
    }
}
