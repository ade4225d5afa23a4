// Stand-in for Firebase Analytics measurement background callback (zzkv) (library fragment; only the members its callers use).
package unnamed;

public final class DelayedCallback {
    public Object tracker;
    public Object pending;
}
