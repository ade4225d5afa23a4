// Stand-in for media3-common's Player (only the Listener type is used here).
package androidx.media3.common;

public interface Player {
    interface Listener {
    }
}
