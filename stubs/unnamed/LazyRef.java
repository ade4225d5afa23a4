// Stand-in for a memoizing supplier (library fragment; only the members its callers use).
package unnamed;

public interface LazyRef {
    Object get();
}
