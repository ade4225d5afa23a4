// Stand-in for Play services Api with its nested client builder, client and options types (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ApiSpec {
    public interface Client {
    }

    public interface RemoteClient {
    }

    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientConfig config, Object options, ConnectionListener connectionListener, ConnectionListener failureListener);
    }

    public abstract static class BaseClientBuilder {
        public abstract RemoteClient buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionListener connectionListener, ConnectionListener failureListener);
    }

    public interface Options {
        final class NoOptions implements Options {
        }
    }
}
