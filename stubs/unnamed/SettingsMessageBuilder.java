// Stand-in for a generated message's Builder (library fragment; only the members its callers use).
package unnamed;

public final class SettingsMessageBuilder extends CoreSession {
    public SettingsMessageBuilder(CoreHandle defaultInstance) {
        super(defaultInstance);
    }
}
