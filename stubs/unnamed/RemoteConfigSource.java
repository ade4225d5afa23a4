// Stand-in for Firebase Analytics measurement JS engine remote config source (library fragment; only the members its callers use).
package unnamed;

public interface RemoteConfigSource {
}
