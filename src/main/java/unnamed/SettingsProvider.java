/*
 * Singleton supplier that wraps a new GeneralSettingsImpl in a holder and returns the holder's
 * value, cast to GeneralSettings.
 */
package unnamed;

public final class SettingsProvider implements InstanceSupplier {
    public final ValueHolders.Holder holder;
    public static final SettingsProvider instance = new SettingsProvider();

    public SettingsProvider() {
        this.holder = new ValueHolders.Holder<>(new GeneralSettingsImpl());
    }

    @Override // unnamed.InstanceSupplier
    public final Object get() {
        return (GeneralSettings) this.holder.value;
    }
}
