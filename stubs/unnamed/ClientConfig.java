// Stand-in for Play services ClientSettings (library fragment; only the members its callers use).
package unnamed;

public final class ClientConfig {
}
