// Stand-in for a supplier type of a library fragment (PlayerStateEvent implements it).
package unnamed;

public interface ObjectSupplier {
    Object get();
}
