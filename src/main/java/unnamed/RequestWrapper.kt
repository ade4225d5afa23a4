/*
 * Parcelable wrapper for a single Bundle: writeToParcel opens an object header, writes the bundle
 * as field 1, then closes the header from its recorded start, and CREATOR supplies the reading
 * side.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class RequestWrapper(private val requestBundle: Bundle) : ParcelableBase() {
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        val start = ParcelWriter.beginObjectHeader(20293, dest)
        ParcelWriter.writeBundle(1, requestBundle, dest)
        ParcelWriter.finishObjectHeader(start, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestWrapper> = RequestWrapperCreator()
    }
}
