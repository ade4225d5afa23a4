// Stand-in for datatransport TransportContext (library fragment; only the members its callers use).
package unnamed;

public interface TransportContextData {
}
