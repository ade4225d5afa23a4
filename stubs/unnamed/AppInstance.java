// Stand-in for Firebase FirebaseApp: its persistence key and components (library fragment; only the members its callers use).
package unnamed;

public class AppInstance {
    public final String key;
    public final ServiceRegistry components;

    public AppInstance(String key, ServiceRegistry components) {
        this.key = key;
        this.components = components;
    }

    public String getKey() {
        return key;
    }
}
