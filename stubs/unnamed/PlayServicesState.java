// Stand-in for Play services GooglePlayServicesUtilLight state lock (library fragment; only the members its callers use).
package unnamed;

public final class PlayServicesState {
    public static final Object lock = new Object();
}
