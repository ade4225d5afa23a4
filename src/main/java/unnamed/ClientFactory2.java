/*
 * Supplies a ContextClient built from the stored Context, the app's key and the app's
 * RuntimeService component.
 */
package unnamed;

import android.content.Context;

public final class ClientFactory2 implements DependencyProvider {
    public final AppInstance app;
    public final Context context;

    public ClientFactory2(AppInstance app, Context context) {
        this.app = app;
        this.context = context;
    }

    /**
     * The key and the service are read again on every call, and each call returns a new client.
     */
    @Override
    public final Object get() {
        AppInstance app = this.app;
        String key = app.getKey();
        RuntimeService service = app.components.get(RuntimeService.class);
        return new ContextClient(this.context, key, service);
    }
}
