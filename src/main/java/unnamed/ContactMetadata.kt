/*
 * Holds a contact's set of property names and its list of string-keyed account maps.
 */
package unnamed

data class ContactMetadata(
    val properties: Set<String>,
    val accounts: List<Map<String, String>>
)
