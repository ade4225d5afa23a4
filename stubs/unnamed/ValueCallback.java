// Stand-in for Play services tasks OnFailureListener (onFailure) (library fragment; only the members its callers use).
package unnamed;

public interface ValueCallback {
    void onFailure(Exception e);
}
