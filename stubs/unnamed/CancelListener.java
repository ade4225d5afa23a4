// Stand-in for Play services tasks OnCanceledListener (library fragment; only the members its callers use).
package unnamed;

public interface CancelListener {
    void onCanceled();
}
