/*
 * Creates instances by invoking a stored static factory method with the target class and a fixed
 * id. It first runs a check that returns null for an instantiable type or an error message
 * otherwise, and an error becomes an AssertionError.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectiveInstantiator extends InstanceAllocator {
    public final Method factoryMethod;
    public final int instanceId;

    public ReflectiveInstantiator(final int instanceId, final Method factoryMethod) {
        this.factoryMethod = factoryMethod;
        this.instanceId = instanceId;
    }

    @Override
    public final <T> T newInstance(final Class<T> targetClass) throws Exception {
        final String error = InstantiationChecks.checkInstantiable(targetClass);
        if (error == null)
            return (T) factoryMethod.invoke(null, targetClass, instanceId);

        throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(error));
    }
}
