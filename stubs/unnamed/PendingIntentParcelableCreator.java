// Stand-in for the Parcelable.Creator of PendingIntentParcelable (library fragment; only the members its callers use).
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcelableCreator implements Parcelable.Creator<PendingIntentParcelable> {
    @Override
    public PendingIntentParcelable createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header == 1) {
                // Size is ignored: zero isn't read as null, nor is the end sought, unlike
                // SafeParcelReader.createParcelable.
                ParcelReader.readSize(parcel, header);
                pendingIntent = PendingIntent.CREATOR.createFromParcel(parcel);
            } else {
                ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new PendingIntentParcelable(pendingIntent);
    }

    @Override
    public PendingIntentParcelable[] newArray(int size) {
        return new PendingIntentParcelable[size];
    }
}
