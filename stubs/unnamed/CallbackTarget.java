// Stand-in for Play services tasks OnSuccessListener (onSuccess) (library fragment; only the members its callers use).
package unnamed;

public interface CallbackTarget {
    void onSuccess(Object result);
}
