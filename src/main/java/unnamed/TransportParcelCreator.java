/*
 * Rebuilds a TransportPayload from a Parcel by reading tagged fields up to the end position given
 * by the object header: field 2 as a string, 3 as a byte array and 4 as a list of Transport
 * values, while other fields are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;

public final class TransportParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel stay null in the payload.
        String text = null;

        ArrayList transports = null;
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header int for the field-id comparison,
            // while the full int is still passed to the readers.
            switch ((char) readInt) {
                case 2:
                    text = ParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    bytes = ParcelReader.createByteArray(parcel, readInt);
                    break;
                case 4:
                    transports = ParcelReader.createTypedList(parcel, readInt, Transport.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new TransportPayload(text, bytes, transports);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TransportPayload[i];
    }
}
