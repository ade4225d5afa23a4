// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import java.util.Map;

public interface RequestEventListener extends ProducerEventListener {
    void onProducerStart(String requestId, String producerName);

    void onProducerEvent(String requestId, String producerName);

    void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, ?> attrs);

    void onProducerFinishWithFailure(String requestId, String producerName, Throwable throwable, Map<String, ?> attrs);

    void onUltimateProducerReached(String requestId, String producerName, boolean isSuccess);

    boolean requiresExtraMap(String requestId);

    void onContextUpdate(String requestId);
}
