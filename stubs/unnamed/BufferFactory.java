// Stand-in for a library buffer factory (shortened name) with createBuffer (library fragment; only the members its callers use).
package unnamed;

public interface BufferFactory {
    Object createBuffer();
}
