// Stand-in for Firebase Analytics measurement JS engine remote config getValue function body (library fragment; only the members its callers use).
package unnamed;

public final class RemoteConfigLookup {
    public final RemoteConfigSource source;
    public final String name;

    public RemoteConfigLookup(RemoteConfigSource source, String name) {
        this.source = source;
        this.name = name;
    }
}
