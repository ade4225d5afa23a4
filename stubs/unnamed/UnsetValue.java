// Stand-in for Firebase Analytics measurement JS engine undefined (library fragment; only the members its callers use).
package unnamed;

public final class UnsetValue {
}
