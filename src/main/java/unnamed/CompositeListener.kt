/*
 * Fans each producer and request callback out to two optional listeners, calling the primary
 * before the secondary. The primary gets only plain values taken from the context (its id, image
 * request, caller context and prefetch flag), while the secondary gets the context object itself.
 * Either listener may be null, and then its half of every call is skipped.
 */
package unnamed

/** Forwards producer and request callbacks to both wrapped listeners. */
internal class CompositeListener(
    val primaryListener: RequestEventListener?,
    val secondaryListener: RequestLogger?,
) : ProducerListener,
    RequestListener {
    /**
     * Same object as primaryListener, viewed as a ProducerEventListener; the request callbacks
     * below go through this view.
     */
    val primaryProducerListener: ProducerEventListener? = primaryListener
    /**
     * Same object as secondaryListener, viewed as a ProducerListener for the request callbacks.
     */
    val secondaryProducerListener: ProducerListener? = secondaryListener

    override fun onProducerFinishWithSuccess(context: ProducerContext2, eventId: String?, attrs: Map<String, *>?) {
        primaryListener?.onProducerFinishWithSuccess(context.id, eventId, attrs)
        secondaryListener?.onProducerFinishWithSuccess(context, eventId, attrs)
    }

    override fun onContextUpdate(producerContext: ProducerContext2) {
        primaryListener?.onContextUpdate(producerContext.id)
        secondaryListener?.onContextUpdate(producerContext)
    }

    override fun onUltimateProducerReached(producerContext: ProducerContext2, eventId: String?, isSuccess: Boolean) {
        primaryListener?.onUltimateProducerReached(producerContext.id, eventId, isSuccess)
        secondaryListener?.onUltimateProducerReached(producerContext, eventId, isSuccess)
    }

    override fun onRequestFailure(producerContext: ProducerContext2, throwable: Throwable?) {
        primaryProducerListener
            ?.onRequestFailure(producerContext.getImageRequest(), producerContext.id, throwable, producerContext.isPrefetch())
        secondaryProducerListener?.onRequestFailure(producerContext, throwable)
    }

    override fun onRequestSuccess(producerContext: ProducerContext2) {
        primaryProducerListener?.onRequestSuccess(producerContext.getImageRequest(), producerContext.id, producerContext.isPrefetch())
        secondaryProducerListener?.onRequestSuccess(producerContext)
    }

    override fun onProducerStart(context: ProducerContext2, eventId: String?) {
        primaryListener?.onProducerStart(context.id, eventId)
        secondaryListener?.onProducerStart(context, eventId)
    }

    override fun onRequestStart(context: ProducerRequestContext) {
        primaryProducerListener
            ?.onRequestStart(context.imageRequest, context.callerContext, context.requestId, context.isPrefetch())
        secondaryProducerListener?.onRequestStart(context)
    }

    override fun onProducerFinishWithFailure(
        context: ProducerContext2,
        eventId: String?,
        throwable: Throwable?,
        attrs: Map<String, *>?,
    ) {
        primaryListener?.onProducerFinishWithFailure(context.id, eventId, throwable, attrs)
        secondaryListener?.onProducerFinishWithFailure(context, eventId, throwable, attrs)
    }

    override fun onRequestCancellation(producerContext: ProducerContext2) {
        // Cancellation passes the primary only the context id, unlike failure and success, which
        // also pass the image request and prefetch flag.
        primaryProducerListener?.onRequestCancellation(producerContext.id)
        secondaryProducerListener?.onRequestCancellation(producerContext)
    }

    /**
     * Returns true as soon as the primary answers true; only a false or null answer lets the
     * secondary decide, and a missing secondary gives false. Example: primary null and secondary
     * true gives true; primary false and secondary null gives false.
     */
    override fun requiresExtraMap(context: ProducerContext2, eventId: String?): Boolean {
        val result = primaryListener?.requiresExtraMap(context.id)
        if (true != result) {
            return secondaryListener?.requiresExtraMap(context, eventId) ?: false
        }
        return true
    }

    override fun onProducerEvent(context: ProducerContext2, eventId: String?) {
        primaryListener?.onProducerEvent(context.id, eventId)
        secondaryListener?.onProducerEvent(context, eventId)
    }
}
