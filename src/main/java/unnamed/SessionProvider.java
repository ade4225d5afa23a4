/*
 * Singleton supplier that wraps a new SessionSettingsImpl in a holder and returns the holder's
 * value, cast to SessionSettings.
 */
package unnamed;

public final class SessionProvider implements InstanceSupplier {
    public final ValueHolders.Holder holder;
    public static final SessionProvider instance = new SessionProvider();

    public SessionProvider() {
        this.holder = new ValueHolders.Holder<>(new SessionSettingsImpl());
    }

    @Override // unnamed.InstanceSupplier
    public final Object get() {
        return (SessionSettings) this.holder.value;
    }
}
