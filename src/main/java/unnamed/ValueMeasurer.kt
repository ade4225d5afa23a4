/*
 * Declares a way to compute an integer measure of a value.
 */
package unnamed

public interface ValueMeasurer<V> {

    public fun measure(value: V): Int
}
