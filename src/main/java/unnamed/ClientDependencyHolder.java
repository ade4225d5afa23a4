/*
 * Reads field a of the given c46 once, at construction, and keeps it.
 */
package unnamed;

public final class ClientDependencyHolder {
    public final n26 dependency;

    public ClientDependencyHolder(c46 serviceConfig) {
        this.dependency = serviceConfig.a;
    }
}
