// Stand-in for a safe-parcelable with a long, a String and an int field (library fragment; only the members its callers use).
package unnamed;

public final class Payload {
    public final long longField;
    public final String stringField;
    public final int intField;

    public Payload(long longField, String stringField, int intField) {
        this.longField = longField;
        this.stringField = stringField;
        this.intField = intField;
    }
}
