// Stand-in for the Parcelable.Creator of FlagOverrides (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class l85 implements Parcelable.Creator<FlagOverrides> {
    @Override
    public FlagOverrides createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FlagOverrides[] newArray(int size) {
        return new FlagOverrides[size];
    }
}
