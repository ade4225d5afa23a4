/*
 * Builds the remote client as a ServiceClientHolder bound to the given context, looper and
 * settings.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends ApiSpec.BaseClientBuilder {

    @Override
    public final ApiSpec.RemoteClient buildClient(Context context,
                                                  Looper looper,
                                                  ClientSettings clientSettings,
                                                  Object clientOptions,
                                                  ConnectionListener connectionCallbacks,
                                                  ConnectionListener connectionFailedListener) {
        // clientOptions is not passed on, while the constant 126 and both listener arguments go
        // straight to the holder. Each call makes a new holder.
        return new ServiceClientHolder(context, looper, 126, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
