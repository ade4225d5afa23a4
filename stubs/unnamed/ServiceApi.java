// Stand-in for a Play services API holder and its client key (library fragment; only the members its callers use).
package unnamed;

public final class ServiceApi {
    public static final ClientKey CLIENT_KEY = new ClientKey();
}
