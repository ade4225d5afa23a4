// Stand-in for a library's future-holding target (shortened name), passed to media3's Util.b: only the type.
package unnamed;

public interface FutureTarget {
}
