/*
 * Builds a contacts-provider update that rewrites a note row, matched by the numeric row id kept
 * in the note's metadata. A single shared instance is exposed for callers that take a function
 * value.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
class ToUpdateOperationFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, owner, name, signature, flags),
  Function1<ContactNote, ContentProviderOperation> {

  override fun invoke(p1: ContactNote): ContentProviderOperation {
    val metadata = p1.metadata
    // A note with no metadata, or metadata without an id, cannot name a row, so this throws
    // IllegalStateException.
    if (metadata == null || metadata.dataId == null) {
      error("Cannot update note without dataId in metadata")
    }

    // For example "42" gives 42 and "007" gives 7, while "abc" or "" give null and fail below.
    val dataId = metadata.dataId.toLongOrNull()
    if (dataId == null) {
      error("Cannot update note without dataId in metadata")
    }

    // Selects the Data row whose _ID equals the parsed id, so "007" matches row 7, and sets only
    // the note column.
    return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
      .withSelection("${ContactsContract.Data._ID} = ?", arrayOf(dataId.toString()))
      .withValue(ContactsContract.CommonDataKinds.Note.NOTE, p1.note)
      .build()
  }

  companion object {
    @JvmField
    val TO_UPDATE_OPERATION = ToUpdateOperationFunction(
      1,
      ContactNote::class.java,
      "toUpdateOperation",
      "toUpdateOperation()Landroid/content/ContentProviderOperation;",
      0,
    )
  }
}
