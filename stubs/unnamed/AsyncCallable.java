// Stand-in for a one-method value supplier interface (R8-merged lambda interface).
package unnamed;

public interface AsyncCallable {
    Object get();
}
