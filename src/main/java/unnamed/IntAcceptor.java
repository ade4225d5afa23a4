/*
 * Single-method yes-or-no test on an int value.
 */
package unnamed;

public interface IntAcceptor {
    public abstract boolean accepts(int value);
}
