// Stand-in for a holder of a Context (library fragment; only the members its callers use).
package unnamed;

public final class ContextHolder {
    public final Object value;
    public Object context;

    public ContextHolder(Object value) {
        this.value = value;
    }
}
