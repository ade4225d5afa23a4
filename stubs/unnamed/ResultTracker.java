// Stand-in for Play services api Result holder (library fragment; only the members its callers use).
package unnamed;

public interface ResultTracker {
}
