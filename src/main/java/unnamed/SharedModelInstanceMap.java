package unnamed;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

/**
 * A map of {@link SharedModel} objects, keyed by {@link ModelOptions}.
 * This class extends {@link LazyInstanceMap} to provide lazy initialization of model instances.
 */
public final class SharedModelInstanceMap extends LazyInstanceMap {

    /**
     * Creates a new instance of {@link SharedModel} based on the provided {@link ModelOptions}.
     *
     * @param obj The {@link ModelOptions} used to create the model instance.
     * @return A new instance of {@link SharedModel}.
     */
    @Override
    public final Object create(Object obj) {
        ModelOptions options = (ModelOptions) obj;
        Object sharedState = SharedModel.sharedState;
        MlKitContext mlKitContext = MlKitContext.getInstance();
        Context applicationContext = MlKitContext.getInstance().getApplicationContext();
        var loader = new ModelLoader(applicationContext, options);
        return new SharedModel(mlKitContext.getApplicationContext(), mlKitContext.get(SharedPrefManager.class), loader, options.getName());
    }
}
