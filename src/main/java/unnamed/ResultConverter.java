/*
 * Transformer that turns a value of type T into a ConversionOutput.
 */
package unnamed;

public interface ResultConverter<T> extends Transformer<T, ConversionOutput> {
}
