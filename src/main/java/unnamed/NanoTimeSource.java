/*
 * Re-declares the clock's long-returning reading method, marked with ApiMarker.
 */
package unnamed;

public interface NanoTimeSource extends NanoClock {
    @Override // unnamed.NanoClock
    @ApiMarker
    long nowNanos();
}
