// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public class ManagedReference<T> {
    public T get() {
        return null;
    }

    public ManagedReference<T> clone() {
        return this;
    }

    public static void closeSafely(ManagedReference<?> reference) {
    }

    public static boolean isValid(ManagedReference<?> reference) {
        return reference != null;
    }
}
