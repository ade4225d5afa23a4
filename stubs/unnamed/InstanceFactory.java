// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

// Callers implement it in three shapes (get, newInstance, construct): each keeps the one it overrides.
public interface InstanceFactory {
    default Object get() {
        return null;
    }

    default Object newInstance(Object obj) {
        return null;
    }

    default Object construct() {
        return null;
    }
}
