// Stand-in for kotlinx.coroutines' JobImpl (shortened name) (library fragment; only the members its callers use).
package unnamed;

public class SimpleJob {
    public SimpleJob(Object parent) {
    }
}
