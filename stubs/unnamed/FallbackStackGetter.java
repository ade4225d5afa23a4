// Stand-in for Flogger's ThrowableStackGetter.
package unnamed;

public final class FallbackStackGetter implements CallerStackGetter {
}
