// Stand-in for a holder of a context value (R8-merged holder class).
package unnamed;

public class ContextHolder {
    public Object value;
    public Object context;
}
