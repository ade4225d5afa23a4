/*
 * Creates a model instance for each ModelOptions key of a lazy instance map. It builds
 * ModelSettings from the application context and the options, fetches the SharedPrefManager from
 * the ML Kit context, and passes both, with the options' model name, to the ModelInstance
 * constructor.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class InstanceCreator extends LazyInstanceMap {

    @Override
    public final Object create(final Object object) {
        final ModelOptions options = (ModelOptions) object;

        final Object lock = ModelInstance.LOCK;

        final MlKitContext kitContext = MlKitContext.getInstance();
        final Context appContext = MlKitContext.getInstance().getApplicationContext();
        final ModelSettings settings = new ModelSettings(appContext, options);

        final String modelName = options.getModelName();
        final Context kitContextAppContext = kitContext.getApplicationContext();
        final SharedPrefManager sharedPrefManager = kitContext.get(SharedPrefManager.class);

        return new ModelInstance(kitContextAppContext, sharedPrefManager, settings, modelName);
    }
}
