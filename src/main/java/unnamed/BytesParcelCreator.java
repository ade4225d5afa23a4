/*
 * Rebuilds a BytesHolder from a parcel laid out as one header per field. Only field 2 is kept, as
 * a byte array, and every other field is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class BytesParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int viewSize = ParcelReader.validateObjectHeader(parcel);
        // Stays null if field 2 is absent; if field 2 appears twice, the later array wins.
        byte[] array = null;

        while (parcel.dataPosition() < viewSize) {
            int fieldHeader = parcel.readInt();
            int fieldType = (char) fieldHeader;

            if (fieldType != 2)
                ParcelReader.skipUnknownField(parcel, fieldHeader);
            else
                array = ParcelReader.createByteArray(parcel, fieldHeader);
        }

        ParcelReader.ensureAtEnd(parcel, viewSize);

        return new BytesHolder(array);
    }

    @Override
    public final Object[] newArray(final int count) {
        return new BytesHolder[count];
    }
}
