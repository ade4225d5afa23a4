/*
 * Exposes a single text value from its implementor.
 */
package unnamed;

public interface NamedValue {

    String text();
}
