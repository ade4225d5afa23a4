/*
 * Singleton supplier that wraps a new ProfileSettingsImpl in a holder and returns the holder's
 * value, cast to ProfileSettings.
 */
package unnamed;

public final class ProfileProvider implements InstanceSupplier {
    public final ValueHolders.Holder holder;
    public static final ProfileProvider instance = new ProfileProvider();

    public ProfileProvider() {
        this.holder = new ValueHolders.Holder<>(new ProfileSettingsImpl());
    }

    @Override // unnamed.InstanceSupplier
    public final Object get() {
        return (ProfileSettings) this.holder.value;
    }
}
