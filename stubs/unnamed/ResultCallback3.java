// Stand-in for a library result callback (shortened name) with invoke (library fragment; only the members its callers use).
package unnamed;

public interface ResultCallback3 {
    void invoke(Object result);
}
