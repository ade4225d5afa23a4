// Stand-in for Play services BackgroundDetector with its listener (library fragment; only the members its callers use).
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class StateNotifier {
    public final AtomicReference<Handler> handlerRef = new AtomicReference<>();

    public interface Listener {
        void onChanged(boolean background);
    }

    public interface Handler {
        void reset();
    }
}
