// Stand-in for Play services Api.ClientKey (library fragment; only the members its callers use).
package unnamed;

public final class ClientKey {
}
