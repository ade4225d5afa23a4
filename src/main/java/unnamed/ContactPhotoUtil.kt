/*
 * Removes a contact's photo in two stages: first a batch delete of photo data rows matched by the
 * aggregate contact id, then, for each raw contact, emptying and deleting its display-photo file.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.OperationApplicationException
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract

object ContactPhotoUtil {

    @JvmStatic
    @Throws(OperationApplicationException::class, RemoteException::class)
    fun clearPhoto(contentResolver: ContentResolver, contactId: Long, rawContactIds: List<Number>) {
        val ops = listOf(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    "contact_id = ? AND mimetype = ?",
                    arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                )
                .build()
        )
        if (ops.isNotEmpty()) {
            // applyBatch takes an ArrayList, so each chunk of at most 200 operations is copied
            // into one; an exception here propagates and the raw-contact loop never runs.
            ops.chunked(200).forEach { chunk -> contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk)) }
        }
        for (rawIdNum in rawContactIds) {
            // toLong truncates non-integral numbers, e.g. 7.9 becomes 7.
            val rawId = rawIdNum.toLong()
            val uri = Uri.withAppendedPath(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId),
                ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
            )
            // Failures are ignored; the photo is only deleted when clearing its file did not fail
            runCatching {
                // Writing zero bytes through an "rw" descriptor empties the file; a null
                // descriptor skips this step, and the delete still runs.
                contentResolver.openAssetFileDescriptor(uri, "rw")?.use { afd -> afd.createOutputStream().use { it.write(ByteArray(0)) } }
                contentResolver.delete(uri, null, null)
            }
        }
    }
}
