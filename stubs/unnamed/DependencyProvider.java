// Stand-in for Firebase components Provider (library fragment; only the members its callers use).
package unnamed;

public interface DependencyProvider<T> {
    T get();
}
