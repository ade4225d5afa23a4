/*
 * Queries raw contacts for one batch of contact ids and appends the matching row ids to a shared
 * list. Calling it repeatedly with successive chunks gathers the results of all the batches in the
 * accumulator.
 */
package unnamed

import android.content.ContentResolver
import android.provider.BaseColumns._ID
import android.provider.ContactsContract

/**
 * Collects the ids of the raw contacts of [account] that belong to a batch of contact ids.
 */
class RawContactIdQuery2(
  @JvmField val account: AccountInfo,
  @JvmField val resolver: ContentResolver,
  @JvmField val accumulator: ArrayList<Long>
) : (List<String>) -> Unit {
  override operator fun invoke(chunk: List<String>) {
    // One placeholder is used per id; the chunk ["3","7"] gives CONTACT_ID IN (?,?).
    val queryParts = ArrayList<String>(
      listOf(
        "${ContactsContract.RawContacts.ACCOUNT_TYPE} = ?",
        "${ContactsContract.RawContacts.ACCOUNT_NAME} = ?",
        "${ContactsContract.Data.CONTACT_ID} IN (${chunk.joinToString(",") {"?"}})",
      )
    )

    // The argument order must match the placeholders: account type, then name, then the ids,
    // giving [type, name, "3", "7"].
    val queryParam = ArrayList<String>(listOf(account.type, account.name))
    queryParam.addAll(chunk)

    val touchedSqlite = resolver.query(
      ContactsContract.RawContacts.CONTENT_URI,
      arrayOf(_ID),
      queryParts.joinToString(" AND "),
      queryParam.toTypedArray(),
      null,
    )?.use { cursor ->
      if (!cursor.moveToFirst()) {
        return@use emptyList<Long>()
      }

      // Rows whose id reads as null are dropped after collection.
      buildList<Long?> {
        do {
          add(cursor[_ID])
        } while (cursor.moveToNext())
      }.filterNotNull()
    } ?: emptyList()

    // This appends rather than replaces, so ids from earlier chunks stay in the list.
    accumulator.addAll(touchedSqlite)
  }
}
