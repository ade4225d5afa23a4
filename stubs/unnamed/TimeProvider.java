// Stand-in for Firebase Sessions TimeProvider (library fragment; only the members its callers use).
package unnamed;

public interface TimeProvider {
    Timestamp now();
}
