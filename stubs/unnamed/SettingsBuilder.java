// Stand-in for a generated message's Builder (library fragment; only the members its callers use).
package unnamed;

public final class SettingsBuilder extends CoreSession {
    public SettingsBuilder(CoreHandle defaultInstance) {
        super(defaultInstance);
    }
}
