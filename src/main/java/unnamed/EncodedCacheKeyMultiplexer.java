/*
 * Supplies the two hooks a MultiplexingProducer subclass defines for encoded images. One builds a
 * key from the request, the caller context and the request level; the other clones a result.
 */
package unnamed;

import android.util.Pair;

import java.io.Closeable;

public final class EncodedCacheKeyMultiplexer extends MultiplexingProducer {
    public final ByteStringUtil keyFactory;

    public EncodedCacheKeyMultiplexer(
            ByteStringUtil byteStringUtil,
            SignalBase producer) {
        super(producer, "EncodedCacheKeyMultiplexProducer", "multiplex_enc_cnt");
        this.keyFactory = byteStringUtil;
    }

    @Override
    public final Closeable cloneResult(Closeable closeable) {
        return EncodedImage.cloneOrNull((EncodedImage) closeable);
    }

    @Override
    public final Pair getMultiplexKey(ProducerContext2 producerContext2) {
        // Because Pair equality compares both parts, equal payloads at different request levels
        // give different keys.
        return Pair.create(this.keyFactory.createUriPayload(producerContext2.getRequest(), producerContext2.getCallerContext()), producerContext2.getRequestLevel());
    }
}
