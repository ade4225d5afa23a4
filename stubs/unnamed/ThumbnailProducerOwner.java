// Stand-in for Fresco's ProducerSequenceFactory (renamed in this tree): only what its callers use.
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import java.util.concurrent.Executor;

public class ThumbnailProducerOwner {
    public Factory producerFactory;

    /**
     * Returns null here, while Fresco builds and returns a producer sequence.
     */
    public Object newLocalTransformSequence(Object input, Object[] thumbnailProducers) {
        return null;
    }

    public static class Factory {
        public ExecutorSupplier executorSupplier;
        public Object pooledByteBufferFactory;
        public AssetManager assetManager;
        public ContentResolver contentResolver;
    }

    public interface ExecutorSupplier {
        Executor forLocalStorageRead();

        Executor forThumbnailProducer();
    }
}
