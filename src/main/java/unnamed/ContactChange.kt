/*
 * Pairs a change type with the id of the affected contact.
 */
package unnamed

data class ContactChange(
  val type: ChangeType,
  val contactId: String
)
