/*
 * A ValueSource fixed to byte[] values; it adds no methods of its own.
 */
package unnamed;

public interface ByteArrayResult extends ValueSource<byte[]> {
}
