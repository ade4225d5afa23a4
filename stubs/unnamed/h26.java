// Stand-in for Firebase Analytics measurement app metadata parcel (library fragment; only the members its callers use).
package unnamed;

public final class h26 {
}
