package unnamed

import android.content.ContentProviderOperation

class ToDeleteOperationFunction : (NoteEntry) -> ContentProviderOperation {
  companion object {
    /** Shared instance used to map entries to delete operations. */
    val toDeleteOperation = ToDeleteOperationFunction()
  }

  override fun invoke(p1: NoteEntry): ContentProviderOperation {
    // Only the entry id is used, always paired with the fixed "social media" string.
    return toOperation(newDeleteOp(p1.id, "social media"))
  }
}
