// Stand-in for Guava's BaseEncoding.
package unnamed;

public abstract class ByteEncoding {
}
