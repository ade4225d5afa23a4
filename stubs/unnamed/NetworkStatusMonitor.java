// Stand-in for a network-status fragment of unclear origin: the fields its callers read.
package unnamed;

import android.content.Context;
import android.os.Handler;
import java.util.concurrent.Executor;

public class NetworkStatusMonitor {
    public Context context;
    public Executor executor;
    public Handler mainHandler;
}
