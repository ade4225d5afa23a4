// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public interface ObjectPool<T> {
    T get(int size);

    void release(T value);
}
