/*
 * Rebuilds a Payload from a Parcel: the header read gives the end position, then tagged fields are
 * read until it is reached, with id 1 a string, 2 a long, 3 an int, and others skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayloadCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0, 0 and null.
        long longField = 0;
        int intField = 0;
        String stringField = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id; the whole header
            // still goes to the readers.
            char c = (char) header;
            // A repeated id overwrites the earlier value, so the last occurrence wins.
            if (c == 1) {
                stringField = ParcelReader.readString(parcel, header);
            } else if (c != 2) {
                if (c != 3) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    intField = ParcelReader.readInt(parcel, header);
                }
            } else {
                longField = ParcelReader.readLong(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new Payload(longField, stringField, intField);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        // The array is filled with nulls.
        return new Payload[i];
    }
}
