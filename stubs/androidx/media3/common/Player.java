// Stand-in for media3-common's Player (the Listener type and getTotalBufferedDuration).
package androidx.media3.common;

public interface Player {
    long getTotalBufferedDuration();

    long getContentPosition();

    long getContentBufferedPosition();

    interface Listener {
    }
}
