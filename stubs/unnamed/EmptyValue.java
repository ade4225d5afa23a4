// Stand-in for Firebase Analytics measurement JS engine null (library fragment; only the members its callers use).
package unnamed;

public final class EmptyValue {
}
