// Stand-in for a generated message (a field of SettingsMessage2) (library fragment; only the members its callers use).
package unnamed;

public final class DetailMessage {
    private static final DetailMessage DEFAULT_INSTANCE = new DetailMessage();

    public static DetailMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
