// Stand-in for Play services bound-service connection marker (library fragment; only the members its callers use).
package unnamed;

public interface BindingListener {
}
