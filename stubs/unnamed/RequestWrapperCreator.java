// Stand-in for the Parcelable.Creator of RequestWrapper (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class RequestWrapperCreator implements Parcelable.Creator<RequestWrapper> {
    @Override
    public RequestWrapper createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header == 1) {
                ParcelReader.readSize(parcel, header);
                bundle = parcel.readBundle(getClass().getClassLoader());
            } else {
                ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new RequestWrapper(bundle);
    }

    @Override
    public RequestWrapper[] newArray(int size) {
        return new RequestWrapper[size];
    }
}
