// Stand-in for a provided instance (library fragment; only the members its callers use).
package unnamed;

public final class InstanceHolder {
}
