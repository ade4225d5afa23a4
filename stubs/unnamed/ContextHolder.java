// Stand-in for a holder of a context value (R8-merged holder class; library fragment, only the members its callers use).
package unnamed;

public class ContextHolder {
    public Object value;
    public Object context;

    public ContextHolder() {
    }

    public ContextHolder(Object value) {
        this.value = value;
    }
}
