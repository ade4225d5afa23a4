// Stand-in for Play services IObjectWrapper (library fragment; only the members its callers use).
package unnamed;

public interface ObjectHandle {
}
