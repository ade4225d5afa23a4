// Stand-in for a generated enum's forNumber (0..2 give 1..3, else 0) (library fragment; only the members its callers use).
package unnamed;

public final class KindMapping {
    public static int forNumber(int number) {
        return number >= 0 && number <= 2 ? number + 1 : 0;
    }
}
