// Stand-in for Firebase Analytics measurement engagement timing (zzkx) (library fragment; only the members its callers use).
package unnamed;

public final class SessionState {
    public DelayedTask activeTimer;
    public DelayedTask idleTimer;
    public long startTime;
    public long lastTime;
}
