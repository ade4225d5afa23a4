// Stand-in for Play services tasks OnCanceledListener holder (zzh) (library fragment; only the members its callers use).
package unnamed;

public final class CanceledCallbackHolder {
    public final Object lock = new Object();
    public CancelListener listener;
}
