/*
 * Parcelable value holding a list of w75 overrides, compared by list equality, written to a Parcel
 * as a typed list under field id 2, with l85 as its creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class FlagOverrides extends ParcelableBase {
    public static final Parcelable.Creator<FlagOverrides> CREATOR = new l85();
    public final List flags;

    public FlagOverrides(ArrayList flags) {
        this.flags = flags;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlagOverrides)) {
            return false;
        }
        FlagOverrides flagOverrides = (FlagOverrides) o;
        List list = flagOverrides.flags;
        return this.flags.equals(list);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FlagOverrides(");
        int i = 1;
        for (w75 override : (List<w75>) this.flags) {
            // i is 1 only before the first element, so separators go between elements: two
            // overrides give FlagOverrides(A, B), and none gives FlagOverrides().
            if (i == 0) {
                builder.append(", ");
            }
            override.c(builder);
            i = 0;
        }
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObject(20293, dest);
        ParcelWriter.writeTypedList(dest, 2, this.flags);
        ParcelWriter.endObject(start, dest);
    }
}
