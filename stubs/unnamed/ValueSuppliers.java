// Stand-in for a Firebase components fragment (renamed in this tree): only what its callers use.
package unnamed;

public final class ValueSuppliers {
    public interface Supplier {
        Object get();
    }
}
