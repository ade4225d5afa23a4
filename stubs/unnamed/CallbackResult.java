// Stand-in for a result handed to a ResultCallback (library fragment; only the members its callers use).
package unnamed;

public interface CallbackResult {
}
