/*
 * Rebuilds an IntStringPair from a Parcel laid out as a run of tagged fields, and creates typed
 * arrays for it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the position where this object's data stops; fields are read until the parcel
        // reaches it.
        int end = ParcelReader.readHeader(parcel);

        int number = 0;
        String text = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();

            // Only the low 16 bits of the header pick the field: id 2 is the int, id 3 the string,
            // and any other id is skipped, so absent fields keep 0 and null.
            switch ((char) header) {
                case 2:
                    number = ParcelReader.readIntField(parcel, header);
                    break;

                case 3:
                    text = ParcelReader.readStringField(parcel, header);
                    break;


                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        ParcelReader.skipToEnd(parcel, end);
        IntStringPair pair = new IntStringPair(0);

        pair.number = number;
        pair.text = text;

        return pair;
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntStringPair[size];
    }
}
