// Stand-in for a library task-result callback (shortened name) with invoke (library fragment; only the members its callers use).
package unnamed;

public interface TaskListener {
    void invoke(Object result);
}
