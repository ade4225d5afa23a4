// Stand-in for Play services Clock (library fragment; only the members its callers use).
package unnamed;

public final class Clock {
}
