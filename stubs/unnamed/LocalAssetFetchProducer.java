// Stand-in for Fresco's LocalAssetFetchProducer (renamed in this tree): the constructor only.
package unnamed;

import android.content.res.AssetManager;
import java.util.concurrent.Executor;

public class LocalAssetFetchProducer {
    public LocalAssetFetchProducer(Executor executor, Object pooledByteBufferFactory, AssetManager assetManager) {}
}
