// Stand-in for ML Kit model settings of one model (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;

public final class ModelSettings {
    public final Context context;
    public final ModelOptions options;

    public ModelSettings(Context context, ModelOptions options) {
        this.context = context;
        this.options = options;
    }
}
