package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract

/**
 * Adds an "is primary" field to the specified builder. In ContactsContract data, "primary" is
 * defined as true if this field should be used when a user does not explicitly specify which field
 * to use (e.g. for dialing).
 */
fun ContentProviderOperation.Builder.addIsPrimary(isPrimary: Boolean?) {
  // Null and false both store 0. Only an explicit true stores 1.
  this.withValue(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, if (isPrimary == true) 1 else 0)
}

/**
 * Adds the type of a ContactsContract.CommonDataKinds row and, when it is not empty, its
 * associated label.
 */
fun ContentProviderOperation.Builder.addTypeAndLabel(typeAndLabel: Pair<Int?, CharSequence>) {
  // DATA2 is always written, even when the type is null. An empty label leaves DATA3 out of the
  // operation.
  this
    .withValue(ContactsContract.Data.DATA2, typeAndLabel.first)
    .apply { if (typeAndLabel.second.isNotEmpty()) withValue(ContactsContract.Data.DATA3, typeAndLabel.second) }
}
