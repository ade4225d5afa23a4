/*
 * Produces a new instance by calling copy on the given value.
 */
package unnamed;

public final class InstanceCopier implements InstanceFactory {
    @Override // unnamed.InstanceFactory
    public final CopyableValue newInstance(Object obj) {
        return ((CopyableValue) obj).copy();
    }
}
