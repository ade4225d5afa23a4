// Stand-in for Firebase components Deferred (library fragment; only the members its callers use).
package unnamed;

public interface DeferredComponent<T> {
    interface Handler {
        void handle(ComponentProvider provider);
    }
}
