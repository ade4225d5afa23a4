// Stand-in for a debug-state holder base (describe and reset) (library fragment; only the members its callers use).
package unnamed;

public abstract class AlternateData {
    public abstract String describe();

    public abstract void reset();
}
