/*
 * Rebuilds a BooleanHolder from a parcel. It reads a header giving the end position, then consumes
 * tagged fields until that position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BooleanParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int m = ParcelReader.readHeader(parcel);
        boolean z = false;
        while (parcel.dataPosition() < m) {
            int i = parcel.readInt();
            // The low 16 bits of each field header pick the field. Tag 1 is the boolean and any
            // other tag is skipped, so a parcel without tag 1 yields false.
            switch ((char) i) {
            case 1:
                z = ParcelReader.readBoolean(parcel, i);
                break;
            default:
                ParcelReader.skipField(parcel, i);
                break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, m);
        return new BooleanHolder(z);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BooleanHolder[i];
    }

}
