// Stand-in for the Parcelable.Creator of ConfigParcelable (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcelableCreator implements Parcelable.Creator<ConfigParcelable> {
    @Override
    public ConfigParcelable createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigParcelable[] newArray(int size) {
        return new ConfigParcelable[size];
    }
}
