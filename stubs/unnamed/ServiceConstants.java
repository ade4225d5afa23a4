// Stand-in for Play services internal parcel helpers (zzc) (library fragment; only the members its callers use).
package unnamed;

public final class ServiceConstants {
    public static final int marker = 0;
}
