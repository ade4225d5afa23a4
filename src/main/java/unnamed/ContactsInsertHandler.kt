/*
 * Inserts contacts from a Flutter method call into the Android contacts provider and replies with
 * their contact IDs. Insert operations accumulate in one list. Before a contact would push a
 * non-empty list past 200, the nested flush applies the list, maps the new raw contact IDs to
 * contact IDs, applies updates and photos, records the IDs and clears the batch. A failed ID
 * lookup replies with an error and sets a flag that ends all further work.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class ContactsInsertHandler(context: Context, pluginExecutor: ExecutorService) : BaseChannelHandler(context, pluginExecutor) {
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    val rawContacts = call.argument<List<HashMap<String, Any>>>("contacts")!!

    val resolver = context.contentResolver
    val contactEntries = rawContacts.map { ContactData.fromMap(it) }
    val insertedContactIds = mutableListOf<String>()

    // Parse account from Dart
    val accountMap = call.argument<Map<String, Any?>>("account")
    val accountName = accountMap?.get("name") as? String
    val accountType = accountMap?.get("type") as? String

    // Both name and type must be non-empty for the passed account to be used.
    val account = if (!accountName.isNullOrEmpty() && !accountType.isNullOrEmpty()) {
      AccountInfo(accountType, accountName)
    } else {
      ContactAccounts.getDefaultAccount(resolver)
    }

    // Phase 1: Batch raw contact inserts and flushes
    val builderInputs = BuilderInputs(1)
    val allOperations = mutableListOf<ContentProviderOperation>()
    // Pairs an entry's position in batchEntries with the photo bytes to write after its batch is
    // applied.
    val photoData = mutableListOf<Pair<Int, ByteArray>>()
    // Holds the index of each batched contact's first operation; the batch result at that index
    // carries the new raw contact URI.
    val backReferenceIndices = mutableListOf<Int>()
    val batchEntries = mutableListOf<ContactData>()

    // Once set, the loop and every later flush stop, so only one reply is sent.
    var phase1Error = false

    fun flushRawContactBatch() {
      // An empty list means there is nothing to apply, for example when no contacts were given.
      if (allOperations.isEmpty() || phase1Error) return

      val results = resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(allOperations))

      // Extract raw contact IDs from results
      val indices = backReferenceIndices
      val rawContactUris = indices.map { idx -> results[idx].uri!! }
      val rawContactIds = rawContactUris.map { ContentUris.parseId(it) }

      // Query contact IDs from raw contact IDs
      val rawToContactMap = mutableMapOf<Long, Long>()
      if (rawContactIds.isNotEmpty()) {
        // Builds one placeholder per ID; for example, three IDs give "_id IN (?,?,?)".
        val cursor = resolver.query(
          RawContacts.CONTENT_URI,
          arrayOf(RawContacts._ID, RawContacts.CONTACT_ID),
          "${RawContacts._ID} IN (${rawContactIds.joinToString(",") { "?" }})",
          rawContactIds.map { it.toString() }.toTypedArray(),
          null
        )
        cursor?.use {
          if (it.moveToFirst()) {
            do {
              val rawId = CursorUtils.getNumber(it, RawContacts._ID)?.toLong()
              val contactId = CursorUtils.getNumber(it, RawContacts.CONTACT_ID)?.toLong()
              if (rawId != null && contactId != null) {
                rawToContactMap[rawId] = contactId
              }
            } while (it.moveToNext())
          }
        }
      }
      // Keeps the order of rawContactIds, with null wherever the query returned no row.
      val contactIds = rawContactIds.map { rawToContactMap[it] }

      // Check if all Ids are found
      if (contactIds.any { it == null }) {
        val missing = contactIds.count { it == null }
        replyError(result, "Failed to get contact IDs for $missing raw contact(s)")
        phase1Error = true
        return
      }

      // Apply the remaining fields to the created contacts
      val updateOperations = batchEntries.zip(contactIds).mapNotNull { (entry, contactId) ->
        ContactOperationBuilder.buildContactUpdate(contactId!!, entry)
      }
      if (updateOperations.isNotEmpty()) {
        // For example, 450 update operations are applied as 200, 200 and 50.
        updateOperations.chunked(200).forEach { chunk ->
          resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk))
        }
      }

      // Write photos
      for ((index, photoBytes) in photoData) {
        val rawContactId = rawContactIds[index]
        val photoUri = android.content.ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId)
        val displayPhotoUri = Uri.withAppendedPath(photoUri, RawContacts.DisplayPhoto.CONTENT_DIRECTORY)
        resolver.openAssetFileDescriptor(displayPhotoUri, "rw")?.use { afd ->
          afd.createOutputStream().use { it.write(photoBytes) }
        }
      }

      // Report the contact ID of each inserted raw contact
      insertedContactIds.addAll(rawContactIds.map { rawToContactMap[it]!!.toString() })

      // Clearing restarts the indices at 0 for the next batch.
      allOperations.clear()
      backReferenceIndices.clear()
      photoData.clear()
      batchEntries.clear()
    }

    // Build ops for each contact, flushing when batch would be too large
    for (entry in contactEntries) {
      if (phase1Error) break

      val startOpsSize = allOperations.size
      val ops = ContactOperationBuilder.buildInsertOperations(
        entry,
        account,
        allOperations.size,
        allOperations.size,
        builderInputs,
      )

      // Check if adding these ops would exceed the 200-operation batch limit
      if (allOperations.isNotEmpty() && allOperations.size + ops.size > 200) {
        flushRawContactBatch()
        if (phase1Error) break
      }

      // After potential flush, recompute ops with correct indices
      val (finalOps, finalStartIdx) = if (allOperations.size != startOpsSize) {
        val ops2 = ContactOperationBuilder.buildInsertOperations(
          entry,
          account,
          allOperations.size,
          allOperations.size,
          builderInputs,
        )
        ops2 to allOperations.size
      } else {
        ops to startOpsSize
      }

      backReferenceIndices.add(finalStartIdx)
      allOperations.addAll(finalOps)
      batchEntries.add(entry)

      // Track photos for later writing
      val photo = entry.photo
      if (photo != null && (photo.fullSize != null || photo.thumbnail != null)) {
        // Uses the position of the entry just added, and prefers the full-size photo over the
        // thumbnail.
        photoData.add((batchEntries.size - 1) to (photo.fullSize ?: photo.thumbnail!!))
      }
    }

    // Final flush
    flushRawContactBatch()
    // The error reply was already sent by the flush.
    if (phase1Error) return
    replySuccess(result, insertedContactIds)
  }
}
