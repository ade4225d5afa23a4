/*
 * An exception subtype of the rollouts exception that carries only a message string.
 */
package unnamed;

public final class NamedLoadError extends RolloutsException {
    public NamedLoadError(String str) {
        super(str);
    }
}
