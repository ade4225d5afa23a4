// Stand-in for Gson's UnsafeAllocator.
package unnamed;

public abstract class InstanceAllocator {
    public abstract <T> T newInstance(Class<T> targetClass) throws Exception;
}
