// Stand-in for Play services tasks Task (library fragment; only the members its callers use).
package unnamed;

public abstract class Task3<T> {
}
