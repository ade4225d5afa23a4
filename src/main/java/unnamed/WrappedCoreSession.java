/*
 * A CoreSession that also implements SessionContract, adding no behavior.
 */
package unnamed;

public final class WrappedCoreSession extends CoreSession implements SessionContract {
    public WrappedCoreSession(CoreHandle handle) {
        super(handle);
    }

}
