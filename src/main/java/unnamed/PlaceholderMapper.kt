package unnamed

/**
 * A function from a parameter name to its placeholder text.
 */
internal class PlaceholderMapper(
  private val mode: Int
) : (String) -> String {
  // Every mode maps the value to a positional `?` placeholder.
  override fun invoke(parameterName: String): String {
    return "?"
  }
}
