/*
 * Enumerates three change kinds, each carrying a lowercase string value.
 */
package unnamed

enum class ChangeType(val value: String) {
  ADDED("added"),
  UPDATED("updated"),
  REMOVED("removed");
}
