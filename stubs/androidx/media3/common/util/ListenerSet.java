// Stand-in for media3-common's ListenerSet (only the Event type is used here).
package androidx.media3.common.util;

public final class ListenerSet<T> {
    public interface Event<T> {
        void invoke(T listener);
    }
}
