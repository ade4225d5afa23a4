// Stand-in for holder of an application Context (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;

public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
