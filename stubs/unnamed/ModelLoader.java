// Stand-in for ML Kit model loader of one model (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;

public final class ModelLoader {
    public final Context context;
    public final ModelOptions options;

    public ModelLoader(Context context, ModelOptions options) {
        this.context = context;
        this.options = options;
    }
}
