// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import java.util.Map;

public interface ProducerListener {
    void onProducerStart(ProducerContext2 context, String eventId);

    void onProducerEvent(ProducerContext2 context, String eventId);

    void onProducerFinishWithSuccess(ProducerContext2 context, String eventId, Map<String, ?> attrs);

    void onProducerFinishWithFailure(ProducerContext2 context, String eventId, Throwable throwable, Map<String, ?> attrs);

    default void onProducerFailure(ProducerContext2 context, String eventId, Throwable throwable, Map<String, ?> attrs) {
        onProducerFinishWithFailure(context, eventId, throwable, attrs);
    }

    void onUltimateProducerReached(ProducerContext2 context, String eventId, boolean isSuccess);

    boolean requiresExtraMap(ProducerContext2 context, String eventId);

    void onContextUpdate(ProducerContext2 context);

    void onRequestStart(ProducerRequestContext context);

    void onRequestSuccess(ProducerContext2 context);

    void onRequestFailure(ProducerContext2 context, Throwable throwable);

    void onRequestCancellation(ProducerContext2 context);
}
