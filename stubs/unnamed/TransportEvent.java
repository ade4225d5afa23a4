// Stand-in for datatransport Event (library fragment; only the members its callers use).
package unnamed;

public interface TransportEvent {
}
