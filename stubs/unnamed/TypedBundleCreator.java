// Stand-in for the Parcelable.Creator of TypedBundle (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class TypedBundleCreator implements Parcelable.Creator<TypedBundle> {
    @Override
    public TypedBundle createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String type = null;
        Bundle data = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char) header;
            if (field == 1) {
                type = ParcelReader.readString(parcel, header);
            } else if (field == 2) {
                ParcelReader.readSize(parcel, header);
                data = parcel.readBundle(getClass().getClassLoader());
            } else {
                ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new TypedBundle(type, data);
    }

    @Override
    public TypedBundle[] newArray(int size) {
        return new TypedBundle[size];
    }
}
