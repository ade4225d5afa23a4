/*
 * Rebuilds a StatusRecord from a parcel. It reads field headers until the object's end, dispatches
 * on the field id, skips unknown ids and then checks the end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int recordSize = ParcelReader.validateObjectHeader(parcel);
        int offset = 0;
        int kind = 0;
        String name = null;
        boolean active = false;
        // Fields missing from the parcel keep these defaults: 0, 0, null, false, and -1 for
        // lastSeen. A repeated id overwrites the earlier value.
        long lastSeen = -1;

        while (parcel.dataPosition() < recordSize) {
            int fieldHeader = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldType = (char) fieldHeader;

            switch (fieldType) {
                case 1:
                    active = ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                case 2:
                    name = ParcelReader.createString(parcel, fieldHeader);
                    break;
                case 3:
                    offset = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 4:
                    kind = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 5:
                    lastSeen = ParcelReader.readLong(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }

        ParcelReader.ensureAtEnd(parcel, recordSize);

        // The constructor order differs from the field id order: offset (3), kind (4), lastSeen
        // (5), name (2), active (1).
        return new StatusRecord(offset, kind, lastSeen, name, active);
    }

    @Override
    public final Object[] newArray(final int count) {
        return new StatusRecord[count];
    }
}
