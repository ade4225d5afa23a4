// Stand-in for Play services ConnectionCallbacks / OnConnectionFailedListener (library fragment; only the members its callers use).
package unnamed;

public interface ConnectionListener {
}
