// Stand-in for a network-status fragment of unclear origin: the constructor its caller uses.
package unnamed;

import android.content.Context;
import android.os.Handler;
import java.util.concurrent.Executor;

public class NetworkStatusTracker {
    public NetworkStatusTracker(Context context, Executor executor, Handler mainHandler) {}
}
