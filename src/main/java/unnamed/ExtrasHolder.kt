package unnamed

/**
 * Holder of the current extras
 */
interface ExtrasHolder {

  /**
   * Put an extra value
   *
   * @param value the value to put
   * @param key the extra key
   */
  fun putExtra(value: Any?, key: String)

  /**
   * Values here must be non-null, unlike putExtra, which accepts null.
   */
  fun setExtras(extras: Map<String, Any>)

  val extras: Map<String, Any>

  /**
   * Retrieve an extra
   *
   * @param key the key used to retrieve the extra
   * @return the extra value, or null
   */
  fun <E> getTypedExtra(key: String): E?
}
