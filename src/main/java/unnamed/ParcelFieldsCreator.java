/*
 * Rebuilds a PluginData from a parcel. It reads a header giving the end position, then consumes
 * tagged fields until that position. Tags 2 and 3 are read as strings into first and second, and
 * any other tag is skipped. A missing tag leaves its string null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelFieldsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int j = ParcelReader.readHeader(parcel);
        String s = null;
        String s1 = null;
        while (parcel.dataPosition() < j) {
            int i = parcel.readInt();
            switch ((char) i) {
            case 2:
                s = ParcelReader.readString(parcel, i);
                break;

            case 3:
                s1 = ParcelReader.readString(parcel, i);
                break;

            default:
                ParcelReader.skipField(parcel, i);
                break;
            }
        }
        // This throws if reading stopped anywhere but the end position taken from the header.
        ParcelReader.ensureAtEnd(parcel, j);
        PluginData pd= new PluginData(0);
        pd.first=s;
        pd.second=s1;
        return pd;

    }

    @Override
    public final Object[] newArray(int i) {
        return new PluginData[i];
    }

}
