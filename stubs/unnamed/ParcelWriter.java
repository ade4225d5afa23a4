// Stand-in for Play services SafeParcelWriter (the callers spell its members several ways; dm and SafeParcelHelper are the same class) (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.api.Status;
import java.util.List;

public final class ParcelWriter {
    // object header: a field header with the 0xFFFF size marker, then the length, filled in at the end
    public static int beginObject(int id, Parcel parcel) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int beginHeader(int id, Parcel parcel) {
        return beginObject(id, parcel);
    }

    public static int beginObjectHeader(int id, Parcel parcel) {
        return beginObject(id, parcel);
    }

    public static int beginSizedHeader(int id, Parcel parcel) {
        return beginObject(id, parcel);
    }

    public static void endObject(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void finishHeader(int start, Parcel parcel) {
        endObject(start, parcel);
    }

    public static void finishObjectHeader(int start, Parcel parcel) {
        endObject(start, parcel);
    }

    public static void endSizedHeader(int start, Parcel parcel) {
        endObject(start, parcel);
    }

    public static void finishObject(int start, Parcel parcel) {
        endObject(start, parcel);
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        writeFieldHeader(parcel, id, size);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginObject(id, parcel);
        parcel.writeString(value);
        endObject(start, parcel);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginObject(id, parcel);
        value.writeToParcel(parcel, flags);
        endObject(start, parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeBundle(int id, Bundle value, Parcel parcel) {
        if (value == null) {
            return;
        }
        int start = beginObject(id, parcel);
        parcel.writeBundle(value);
        endObject(start, parcel);
    }

    public static void writeTypedList(Parcel parcel, int id, List<? extends Parcelable> values) {
        if (values == null) {
            return;
        }
        int start = beginObject(id, parcel);
        parcel.writeInt(values.size());
        for (Parcelable value : values) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                int itemStart = parcel.dataPosition();
                parcel.writeInt(1);
                int dataStart = parcel.dataPosition();
                value.writeToParcel(parcel, 0);
                int end = parcel.dataPosition();
                parcel.setDataPosition(itemStart);
                parcel.writeInt(end - dataStart);
                parcel.setDataPosition(end);
            }
        }
        endObject(start, parcel);
    }

    // TaskUtil.setResultOrApiException, which the shrinker merged into the same class
    public static void completeTask(Object status, Object value, ResultSink sink) {
        // A failed Status leaves the sink untouched here, unlike Play services
        // TaskUtil.setResultOrApiException, which sets an ApiException built from that Status on
        // the task.
        if (!(status instanceof Status) || ((Status) status).isSuccess()) {
            sink.setResult(value);
        }
    }
}
