/*
 * Parcelable pair of a type string and a Bundle, written as fields 1 and 2 inside a header opened
 * by beginSizedHeader and closed by endSizedHeader after both fields.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class TypedBundle(val type: String, val data: Bundle) : ParcelableBase() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val headerStart = ParcelWriter.beginSizedHeader(20293, dest)
        ParcelWriter.writeString(dest, 1, type)
        ParcelWriter.writeBundle(2, data, dest)
        ParcelWriter.endSizedHeader(headerStart, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypedBundle> = TypedBundleCreator()
    }
}
