// Stand-in for Firebase Analytics measurement service connection (zzlv) (library fragment; only the members its callers use).
package unnamed;

public class ServiceHolder {
    public boolean connecting;
    public ServiceManager manager;
}
