/*
 * Supplier that, on each get, asks a TransportFactory for a transport named FIREBASE_ML_SDK with
 * proto encoding and the default payload transformer.
 */
package unnamed;

public final class MlSdkTransportProvider implements ChangeEvent {
    public final TransportFactory transport;

    public MlSdkTransportProvider(TransportFactory transport) {
        this.transport = transport;
    }

    @Override // unnamed.ChangeEvent
    public final Object get() {
        // A new request goes to the factory on every call; nothing is cached in this class.
        return this.transport.getTransport("FIREBASE_ML_SDK", new TransportEncoding("proto"), PayloadTransformer.DEFAULT);
    }
}
