// Stand-in for datatransport Encoding (library fragment; only the members its callers use).
package unnamed;

public final class TransportEncoding {
    public TransportEncoding(String name) {
    }
}
