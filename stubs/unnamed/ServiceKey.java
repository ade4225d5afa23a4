// Stand-in for Play services GmsClientSupervisor connection key (library fragment; only the members its callers use).
package unnamed;

public final class ServiceKey {
    public final String action;
    public final String packageName;

    public ServiceKey(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }
}
