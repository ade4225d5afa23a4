// Stand-in for a library fragment's factory interface (renamed in this tree): only what its callers use.
package unnamed;

public interface ValueFactory {
    Object create();
}
