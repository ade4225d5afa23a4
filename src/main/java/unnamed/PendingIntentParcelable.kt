/*
 * Parcelable wrapper around one PendingIntent; CREATOR provides the reader that rebuilds it.
 */
package unnamed

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class PendingIntentParcelable(
    val pendingIntent: PendingIntent,
) : ParcelableBase() {
    // Writes the intent as field 1 inside an object header
    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The returned header position must be handed to finishHeader after the last field is
        // written.
        val beginObjectHeader = ParcelWriter.beginHeader(20293, parcel)
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, i)
        ParcelWriter.finishHeader(beginObjectHeader, parcel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingIntentParcelable> =
            PendingIntentParcelableCreator()
    }
}
