/*
 * Runs one of two callbacks chosen by kind, with target and state holding the objects for that
 * kind and p the input for each call. Kind 0 loads raw contact ids for a batch of contact ids into
 * a shared map. Any other kind removes a pending DelayedResume from a main-thread handler.
 */
package unnamed

import android.content.ContentResolver
import android.provider.ContactsContract

class ContactIdLoader(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val state: Any?,
) : (Any?) -> Unit {
     override fun invoke(p: Any?) {
      when (kind) {
         0 -> {
            val resolver = target as ContentResolver
            // The map is changed in place. Raw ids are added only for contact ids already present
            // as keys with a non-null list, and rows for any other contact are dropped.
            @Suppress("UNCHECKED_CAST")
            val idsByContact = state as LinkedHashMap<String, MutableList<Long>?>
            @Suppress("UNCHECKED_CAST")
            val batch = p as List<String>
            // Each batch entry goes through the transform into the IN list and is also passed in
            // order as a selection argument.
            resolver.query(
               ContactsContract.RawContacts.CONTENT_URI,
               arrayOf("contact_id", "_id"),
               "contact_id IN (" +
                  batch.joinToString(
                     separator = ",",
                     transform = AnimatorMapper(0) as (String) -> CharSequence,
                  ) +
                  ")",
               batch.toTypedArray(),
               null,
            )?.use { cursor ->
               if (cursor.moveToFirst()) {
                  do {
                     val contactId = CursorUtils.getString(cursor, "contact_id")
                     if (contactId != null) {
                        val rawId = CursorUtils.getNumber(cursor, "_id")
                        // Rows whose contact_id or _id is null are skipped, so they never add an
                        // entry.
                        if (rawId != null) {
                           idsByContact[contactId]?.add(rawId.toLong())
                        }
                     }
                  } while (cursor.moveToNext())
               }
            }
            return
         }
         else -> {
            val dispatcher = target as MainHandlerDispatcher
            val runnable = state as DelayedResume
            dispatcher.handler.removeCallbacks(runnable)
            return
         }
      }
   }
}
