// Stand-in for Play services ConnectionTracker (bindService/unbindService) (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import java.util.concurrent.Executor;

public class ConnectionTracker {
    public boolean bind(Context context, String tag, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        return context.bindService(intent, connection, flags);
    }

    public void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
