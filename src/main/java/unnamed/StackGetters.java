/*
 * Chooses a caller stack getter once, when the class loads: the first listed implementation that
 * can be loaded and constructed, or else a fallback.
 */
package unnamed;

public final class StackGetters {
  public static final String[] stackGetterClassNames =
      new String[] {
        "com.google.common.flogger.util.StackWalkerStackGetter",
        "com.google.common.flogger.util.JavaLangAccessStackGetter",
      };

  public static final CallerStackGetter stackGetter;

  static {
    CallerStackGetter getter = null;
    for (String className : stackGetterClassNames) {
      try {
        // Any failure, from a missing class to a wrong type or constructor, moves on to the next
        // name; the first success stops the loop.
        getter = Class.forName(className).asSubclass(CallerStackGetter.class).getDeclaredConstructor().newInstance();
        break;
      } catch (Throwable e) {
        // Implementation not available, try the next one
      }
    }
    // If no listed class is usable, the fallback keeps stackGetter non-null.
    stackGetter = getter != null ? getter : new FallbackStackGetter();
  }
}
