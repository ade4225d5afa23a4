// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public interface ProducerEventListener {
    void onRequestStart(Object imageRequest, Object callerContext, String requestId, boolean isPrefetch);

    void onRequestSuccess(Object imageRequest, String requestId, boolean isPrefetch);

    void onRequestFailure(Object imageRequest, String requestId, Throwable throwable, boolean isPrefetch);

    void onRequestCancellation(String requestId);
}
