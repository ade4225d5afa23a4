// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public interface ProducerContext2 extends ExtrasHolder {
    Object getImageRequest();

    String getId();

    Object getCallerContext();

    Object getLowestPermittedLevel();

    Object getCancellationToken();

    Priority getPriority();

    boolean isPrefetch();

    boolean isIntermediate();

    ProducerListener getProducerListener();

    void addCallbacks(Object callback);
}
