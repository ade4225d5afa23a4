// Stand-in for a supplier type of a library fragment (SupportFunctions takes it,
// MlSdkTransportProvider implements get).
package unnamed;

public interface ChangeEvent {
    Object get();
}
