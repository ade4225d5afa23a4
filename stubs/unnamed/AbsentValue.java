// Stand-in for Play services Optional.absent (library fragment; only the members its callers use).
package unnamed;

public final class AbsentValue {
    public static final AbsentValue INSTANCE = new AbsentValue();
}
