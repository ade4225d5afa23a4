// Stand-in for Mixpanel FlagCompletionCallback (library fragment; only the members its callers use).
package unnamed;

public interface FlagCallback {
    void onComplete(Object result);
}
