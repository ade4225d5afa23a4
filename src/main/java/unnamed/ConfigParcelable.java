/*
 * Parcelable settings record whose writeToParcel writes each field behind a header that carries a
 * field id and a size. Ids 2 to 8 are 4-byte ints, with the boolean written as 1 or 0, and id 9 is
 * the label string; the whole object sits between beginObject and finishObject.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcelable extends ParcelableBase {
    public static final Parcelable.Creator<ConfigParcelable> CREATOR = new ConfigParcelableCreator();
    public int priority;
    public int retries;
    public int timeout;
    public int maxSize;
    public int minSize;
    public int flags;
    public boolean enabled;
    public String label;

    public ConfigParcelable() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must be passed to finishObject after the last field, and every
        // field write has to happen between the two calls. Ids and order must stay in step with
        // whatever reads this parcel; for example, enabled true writes header (8, 4) followed by
        // the int 1.
        int writerHeader = ParcelWriter.beginObject(20293, parcel);
        int priority = this.priority;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(priority);
        int retries = this.retries;
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(retries);
        int timeout = this.timeout;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(timeout);
        int maxSize = this.maxSize;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(maxSize);
        int minSize = this.minSize;
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(minSize);
        int flagsInt = this.flags;
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(flagsInt);
        boolean enabled = this.enabled;
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(enabled ? 1 : 0);
        String label = this.label;
        ParcelWriter.writeString(parcel, 9, label);
        ParcelWriter.finishObject(writerHeader, parcel);
    }

    public ConfigParcelable(int unused) {
    }
}
