// Stand-in for Firebase Analytics measurement service client (zzlb) (library fragment; only the members its callers use).
package unnamed;

public class ClientHolder {
    public boolean isShutdown;
    public MeasurementService service;

    public void reportError(Exception e, boolean fatal, boolean notify) {
    }
}
