// Stand-in for Firebase components lazy provider holder (library fragment; only the members its callers use).
package unnamed;

public class ProviderOwner {
    public InstanceHolder holder;
    public DependencyProvider<?> provider;
}
