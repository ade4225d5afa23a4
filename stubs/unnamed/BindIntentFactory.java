// Stand-in for Play services GmsClientSupervisor start-service intent (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class BindIntentFactory {
    public static Intent create(Context context, ServiceKey key) throws BindException {
        return new Intent(key.action).setPackage(key.packageName);
    }
}
