/*
 * Declares a single getSize query for objects that report a size.
 */
package unnamed;

public interface Sized {
    int getSize();
}
