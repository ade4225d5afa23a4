package unnamed

/**
 * Runs one of several field lookups, selected by [fieldId].
 */
class FieldExtractor(@JvmField val fieldId: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (fieldId) {
      0 -> {
        // The cast only checks the argument; the result is always "?".
        p1 as String
        "?"
      }
      else -> (p1 as PostalAddress).metadata?.primary
    }
  }
}
