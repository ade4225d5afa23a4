// Stand-in for ML Kit shared model manager of one model (library fragment; only the members its callers use).
package unnamed;

import android.content.Context;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class SharedModel {
    public static final Object sharedState = new Object();
    public final Context context;
    public final SharedPrefManager prefs;
    public final ModelLoader loader;
    public final String name;

    public SharedModel(Context context, SharedPrefManager prefs, ModelLoader loader, String name) {
        this.context = context;
        this.prefs = prefs;
        this.loader = loader;
        this.name = name;
    }
}
