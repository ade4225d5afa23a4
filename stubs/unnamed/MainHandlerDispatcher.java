// Stand-in for kotlinx-coroutines-android's main-looper dispatcher (HandlerContext): the handler
// that a merged lambda class reads.
package unnamed;

import android.os.Handler;

public class MainHandlerDispatcher {
    public Handler handler;
}
