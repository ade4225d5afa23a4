// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProducerContext implements ProducerContext2 {
    private final Object imageRequest;
    private final String id;
    private final ProducerListener producerListener;
    private final Object callerContext;
    private final Object lowestPermittedLevel;
    private final Object cancellationToken;
    private boolean isIntermediate;
    private boolean isPrefetch;
    private Priority priority;
    private final List<Object> callbacks = new ArrayList<>();
    private final Map<String, Object> extras = new HashMap<>();

    public ProducerContext(Object imageRequest, String id, String uiComponentId, ProducerListener producerListener,
            Object callerContext, Object lowestPermittedLevel, boolean isIntermediate, boolean isPrefetch,
            Priority priority, Object cancellationToken) {
        this.imageRequest = imageRequest;
        this.id = id;
        this.producerListener = producerListener;
        this.callerContext = callerContext;
        this.lowestPermittedLevel = lowestPermittedLevel;
        this.isIntermediate = isIntermediate;
        this.isPrefetch = isPrefetch;
        this.priority = priority;
        this.cancellationToken = cancellationToken;
    }

    /**
     * Empty here, while Fresco's BaseProducerContext calls each given callback's change hook; the
     * same holds for the two below.
     */
    public static void callIntermediateChanged(List<?> callbacks) {
    }

    public static void callPriorityChanged(List<?> callbacks) {
    }

    public static void callPrefetchChanged(List<?> callbacks) {
    }

    public List<Object> getCallbacks() {
        return callbacks;
    }

    @Override
    public Object getImageRequest() {
        return imageRequest;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Object getCallerContext() {
        return callerContext;
    }

    @Override
    public Object getLowestPermittedLevel() {
        return lowestPermittedLevel;
    }

    @Override
    public Object getCancellationToken() {
        return cancellationToken;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * Stores the value only; Fresco's counterpart returns the callbacks to notify when it changes,
     * and null when unchanged.
     */
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public boolean isPrefetch() {
        return isPrefetch;
    }

    public void setPrefetch(boolean isPrefetch) {
        this.isPrefetch = isPrefetch;
    }

    @Override
    public boolean isIntermediate() {
        return isIntermediate;
    }

    public void setIntermediate(boolean isIntermediate) {
        this.isIntermediate = isIntermediate;
    }

    @Override
    public ProducerListener getProducerListener() {
        return producerListener;
    }

    /**
     * Only appends; Fresco's version also fires cancellation at once if the context was already
     * cancelled.
     */
    @Override
    public void addCallbacks(Object callback) {
        callbacks.add(callback);
    }

    @Override
    public void putExtra(Object value, String key) {
        extras.put(key, value);
    }

    @Override
    public void setExtras(Map<String, ?> extras) {
        this.extras.putAll(extras);
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> E getTypedExtra(String key) {
        return (E) extras.get(key);
    }
}
