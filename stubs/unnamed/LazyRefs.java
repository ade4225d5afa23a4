// Stand-in for Guava Suppliers.memoize (library fragment; only the members its callers use).
package unnamed;

import java.util.function.Supplier;

public final class LazyRefs {
    public static LazyRef of(Supplier<Object> supplier) {
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        return () -> {
            synchronized (value) {
                if (!done[0]) {
                    value[0] = supplier.get();
                    done[0] = true;
                }
                return value[0];
            }
        };
    }
}
