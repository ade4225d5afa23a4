// Stand-in for Play services tasks OnFailureListener (library fragment; only the members its callers use).
package unnamed;

public interface FailureListener extends com.google.android.gms.tasks.OnFailureListener {
    void onFailure(Exception exception);
}
