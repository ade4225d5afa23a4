/*
 * Receives binder transactions and turns codes 1 to 5 into callback handling. Each of those codes
 * reads a Status and one typed parcelable in order, then requires the Parcel to be fully read;
 * code 1 delivers the pair to the task callback's result sink, while codes 2 to 5 throw
 * UnsupportedOperationException. The object must also be a CallbackStub, and a TaskCallback for
 * code 1, or the casts fail.
 */
package unnamed

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import com.google.android.gms.common.api.Status

open class RemoteStub : Binder(), IInterface {
    override fun asBinder(): IBinder = this

    @Throws(RemoteException::class)
    override fun onTransact(i: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Codes above the first-call range go to the base binder; others must carry our descriptor
        val handled = if (i > 0xFFFFFF) {
            super.onTransact(i, data, reply, flags)
        } else {
            // enforceInterface throws SecurityException when the caller wrote a different
            // interface token, so a mismatched caller stops here.
            data.enforceInterface(interfaceDescriptor!!)
            false
        }
        // For codes above 0xFFFFFF a false from the base binder still falls through, matches no
        // case below and returns false.
        if (handled) {
            return true
        }
        // The cast runs before the code is checked, so a subclass that is not a CallbackStub fails
        // even for unknown codes.
        val callbacks = this as CallbackStub
        when (i) {
            1 -> {
                // Parcel reads are positional, so Status must be read before the second object,
                // matching the order the sender wrote them.
                val status = ParcelUtils.createTypedObjectFromParcel(data, Status.CREATOR)
                val credential = ParcelUtils.createTypedObjectFromParcel(data, PendingIntentParcelable.CREATOR)
                // Leftover bytes mean the sender wrote more than these reads expect, so the call
                // is rejected before anything is delivered.
                checkFullyConsumed(data)
                val taskCallback = callbacks as TaskCallback
                TaskResults.deliver(status, credential, taskCallback.resultSink)
                return true
            }
            2 -> {
                val status = ParcelUtils.createTypedObjectFromParcel(data, Status.CREATOR)
                val credential = ParcelUtils.createTypedObjectFromParcel(data, GetPasswordIntentRequest.CREATOR)
                checkFullyConsumed(data)
                throw UnsupportedOperationException()
            }
            3 -> {
                val status = ParcelUtils.createTypedObjectFromParcel(data, Status.CREATOR)
                val credential = ParcelUtils.createTypedObjectFromParcel(data, AccountCredential.CREATOR)
                checkFullyConsumed(data)
                throw UnsupportedOperationException()
            }
            4 -> {
                val status = ParcelUtils.createTypedObjectFromParcel(data, Status.CREATOR)
                val result = ParcelUtils.createTypedObjectFromParcel(data, HintRequestIntentRequest.CREATOR)
                checkFullyConsumed(data)
                throw UnsupportedOperationException()
            }
            5 -> {
                val status = ParcelUtils.createTypedObjectFromParcel(data, Status.CREATOR)
                val result = ParcelUtils.createTypedObjectFromParcel(data, ResultParcelable.CREATOR)
                checkFullyConsumed(data)
                throw UnsupportedOperationException()
            }
        }
        // Unknown codes return false so the binder reports the transaction as unhandled.
        return false
    }

    companion object {
        @JvmStatic
        fun checkFullyConsumed(data: Parcel) {
            // dataAvail counts bytes between the read position and the end; for example, 8 bytes
            // left after both reads throws with unread size 8.
            val remaining = data.dataAvail()
            if (remaining > 0) {
                throw BadParcelableException("Parcel data not fully consumed, unread size: $remaining")
            }
        }
    }
}
