// Stand-in for Play services callback handler (finish) (library fragment; only the members its callers use).
package unnamed;

public interface CallbackHandler {
    void finish();
}
