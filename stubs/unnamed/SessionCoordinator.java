// Stand-in for the Firebase Sessions service a dependency provider builds from the app, its data source, context and settings (library fragment; only the members its callers use).
package unnamed;

import kotlin.coroutines.CoroutineContext;

public class SessionCoordinator {
    public SessionCoordinator(AppInstance app, SessionDataSource dataSource, CoroutineContext context, SessionSettingsSource settings) {
    }
}
