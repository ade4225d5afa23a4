// Stand-in for datatransport TransportFactory (library fragment; only the members its callers use).
package unnamed;

public interface TransportFactory {
    Object getTransport(String name, TransportEncoding encoding, PayloadTransformer transformer);
}
