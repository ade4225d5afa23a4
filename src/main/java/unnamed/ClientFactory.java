/*
 * Builds the client for an API with no options, handing the context, looper, client config and
 * both connection listeners to a new RemoteServiceClient along with a fixed integer.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ApiSpec.ClientBuilder {
    @Override
    public final ApiSpec.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object obj, ConnectionListener connectionListener, ConnectionListener failureListener) {
        ApiSpec.Options.NoOptions options = (ApiSpec.Options.NoOptions) obj;
        return new RemoteServiceClient(context, looper, 449, clientConfig, connectionListener, failureListener);
    }
}
