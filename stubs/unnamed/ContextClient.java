// Stand-in for a client built on a Context (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;

public final class ContextClient {
    public final Context context;
    public final String key;
    public final RuntimeService service;

    public ContextClient(Context context, String key, RuntimeService service) {
        this.context = context;
        this.key = key;
        this.service = service;
    }

    public ContextClient(Context context) {
        this(context, null, null);
    }
}
