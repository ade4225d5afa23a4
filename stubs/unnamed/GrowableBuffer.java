// Stand-in for a library growable buffer (shortened name) (library fragment; only the members its callers use).
package unnamed;

public class GrowableBuffer<T> {
}
