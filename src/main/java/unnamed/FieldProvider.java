/*
 * Provider whose get reads the owner's provider field on each call and returns it after
 * Preconditions.checkNotNull has checked it.
 */
package unnamed;

public final class FieldProvider implements Provider {

    public final ProviderOwner owner;

    public FieldProvider(final ProviderOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        final DependencyProvider<?> provider = owner.provider;
        Preconditions.checkNotNull(provider);
        return provider;
    }
}
