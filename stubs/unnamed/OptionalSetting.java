// Stand-in for a request option value (library fragment; only the members its callers use).
package unnamed;

public final class OptionalSetting {
}
