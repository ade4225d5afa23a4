// Stand-in for Firebase Sessions time value (ms) (library fragment; only the members its callers use).
package unnamed;

public final class Timestamp {
    public final long ms;

    public Timestamp(long ms) {
        this.ms = ms;
    }
}
