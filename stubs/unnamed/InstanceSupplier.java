// Stand-in for a supplier (get()) (library fragment; only the members its callers use).
package unnamed;

public interface InstanceSupplier {
    Object get();
}
