/*
 * Function object that maps a contact entry to a built delete operation for its id.
 */
package unnamed

import android.content.ContentProviderOperation

object ToDeleteOperationRef : (ContactEntry) -> ContentProviderOperation {
  override fun invoke(contact: ContactEntry): ContentProviderOperation {
    return OperationBuilder.build(OperationBuilder.newDeleteBuilder(contact.id, "organization"))
  }
}
