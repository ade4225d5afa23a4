/*
 * Holds five immutable settings and writes them into a Parcel as numbered fields 1 to 5, each
 * preceded by its own field header. All fields sit inside one outer header: its start position is
 * recorded before the first field and passed back to close it after the last.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ActivityConfig extends ParcelableBase {

    @NonNull
    public static final Parcelable.Creator<ActivityConfig> CREATOR = new ActivityConfigCreator();
    public final int priority;
    public final boolean isActive;
    public final boolean isVisible;
    public final int width;
    public final int height;

    /**
     * Takes width and height before the two flags, which differs from the field numbers used when
     * writing, where the flags come second and third.
     */
    public ActivityConfig(
            int priority,
            int width,
            int height,
            boolean isActive,
            boolean isVisible) {
        this.priority = priority;
        this.isActive = isActive;
        this.isVisible = isVisible;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // The returned position must reach finishHeader after the last field so the enclosing
        // header can be completed.
        int headerStart = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(priority);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        // Each flag is written as int 1 or 0, with the same header arguments as the int fields.
        parcel.writeInt(isActive ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(isVisible ? 1 : 0);
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(width);
        ParcelWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(height);
        ParcelWriter.finishHeader(headerStart, parcel);
    }
}
