// Stand-in for Firebase Analytics measurement conditional user property parcel (library fragment; only the members its callers use).
package unnamed;

public final class UserPropertyParcel {
}
