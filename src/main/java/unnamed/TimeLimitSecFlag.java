/*
 * Gives a performance flag its fixed name, and passes the integer value on to the superclass
 * constructor.
 */
package unnamed;

/** Flag named {@code com.google.firebase.perf.TimeLimitSec}. */
public final class TimeLimitSecFlag extends AbstractHasher {

  public static TimeLimitSecFlag instance;

  public TimeLimitSecFlag(int value) {
    super(value);
  }

  @Override
  public final String getFlagName() {
    return "com.google.firebase.perf.TimeLimitSec";
  }
}
