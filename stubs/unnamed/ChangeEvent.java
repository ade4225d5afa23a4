// Stand-in for a Firebase components Provider (get()) (library fragment; only the members its callers use).
package unnamed;

public interface ChangeEvent {
    Object get();
}
