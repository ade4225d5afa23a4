// Stand-in for Play services tasks OnFailureListener (library fragment; only the members its callers use).
package unnamed;

public interface FailureListener {
    void onFailure(Exception exception);
}
