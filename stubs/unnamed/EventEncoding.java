// Stand-in for datatransport Encoding (library fragment; only the members its callers use).
package unnamed;

public interface EventEncoding {
}
