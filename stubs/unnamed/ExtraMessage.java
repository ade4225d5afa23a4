// Stand-in for a generated message (a field of SettingsMessage2) (library fragment; only the members its callers use).
package unnamed;

public final class ExtraMessage {
    private static final ExtraMessage DEFAULT_INSTANCE = new ExtraMessage();

    public static ExtraMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
