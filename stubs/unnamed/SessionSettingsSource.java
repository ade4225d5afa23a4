// Stand-in for the Firebase Sessions settings that a dependency provider hands on (library fragment; only the members its callers use).
package unnamed;

public class SessionSettingsSource {
}
