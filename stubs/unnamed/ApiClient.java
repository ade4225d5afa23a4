// Stand-in for Play services Api.Client (library fragment; only the members its callers use).
package unnamed;

public interface ApiClient {
    final class Settings {
        public static final Settings DEFAULT = new Settings();
    }
}
