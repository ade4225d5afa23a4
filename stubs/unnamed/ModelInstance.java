// Stand-in for ML Kit model manager of one model (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class ModelInstance {
    public static final Object LOCK = new Object();
    public final Context context;
    public final SharedPrefManager prefs;
    public final ModelSettings settings;
    public final String modelName;

    public ModelInstance(Context context, SharedPrefManager prefs, ModelSettings settings, String modelName) {
        this.context = context;
        this.prefs = prefs;
        this.settings = settings;
        this.modelName = modelName;
    }
}
