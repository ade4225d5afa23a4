package unnamed

import android.util.Pair
import androidx.annotation.VisibleForTesting
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/*
 * Coalesces requests that share a multiplex key into a single request to the input producer.
 *
 * A consumer that subscribes while a request is already running is attached to it and receives the
 * latest result and progress right away.
 *
 * @param <K> Key used to decide if requests are identical and can be multiplexed.
 * @param <T> result object passed from the producer.
 */
abstract class MultiplexingProducer<K, T : Closeable>(
    val inputProducer: SignalBase<T>, val producerName: String, val extraKey: String) : SignalBase<T> {

    /**
     * Guarded by the producer's monitor. Maps each key to the Multiplexer currently serving it, at
     * most one per key.
     */
    @VisibleForTesting
    val multiplexers: HashMap<K, Multiplexer> = HashMap()

    /**
     * Attaches the consumer to the running Multiplexer for its key, or creates and starts one.
     * Only the call that created the Multiplexer starts it, so each key gets one input request.
     */
    override fun produceResults(consumer: Consumer<T>, context: ProducerContext2, ) {
        var multiplexer: Multiplexer? = null
        var created = false
        try {
            StrictModeUtil.enterBlockingCall()
            context.producerListener.onProducerStart(context, producerName)

            @Suppress("UNCHECKED_CAST")
            val key: K = getMultiplexKey(context) as K

            // Loop until we either create a Multiplexer, or find an existing one. This is necessary
            // because subscribe() will fail if the Multiplexer it locates has been removed meanwhile.
            do {
                // Make sure no modifications to multiplexers are being performed on other threads
                synchronized(this@MultiplexingProducer) {

                    // Look up an existing Multiplexer for the key
                    synchronized(this@MultiplexingProducer) { multiplexer = multiplexers[key] }

                    // If there wasn't an existing Multiplexer to use, create a new one
                    created = false
                    if (multiplexer == null) {
                        synchronized(this@MultiplexingProducer) {
                            multiplexer = Multiplexer(key)
                            multiplexers[key] = multiplexer!!
                        }
                        // Only the creating call starts the input producer. Every later subscriber
                        // just attaches.
                        created = true
                    }
                }
            } while (!multiplexer!!.subscribe(consumer, context))

            // If we created a new Multiplexer, start it
            if (created) {
                // Runs outside the lock after subscribe, so the Multiplexer already holds this
                // consumer. The prefetch extra follows this context: YES when prefetch, NO
                // otherwise.
                multiplexer?.startInputProducer(if (context.isPrefetch) PrefetchFlag.YES else PrefetchFlag.NO)
            }
        } finally {
            StrictModeUtil.enterBlockingCall()
        }
    }

    @Synchronized
    fun removeMultiplexer(key: K, multiplexer: Multiplexer) {
        // Removes the entry only if it still points at this instance. A stale Multiplexer
        // finishing late therefore cannot evict a newer one under the same key.
        if (multiplexers[key] === multiplexer) {
            multiplexers.remove(key)
        }
    }

    /**
     * Returns the key that decides which requests are identical and can share one request.
     *
     * @return the equality key to use
     */
    abstract fun getMultiplexKey(context: ProducerContext2): Pair<*, *>?

    abstract fun cloneResult(result: T, ): T

    /**
     * One shared input request per key. Its own monitor guards result, progress, status and
     * forwardingConsumer. Consumer callbacks run outside it, under the lock of each consumer's
     * pair.
     */
    @VisibleForTesting
    inner class Multiplexer(val key: K) {
        /**
         * Last result, kept for late subscribers. It is closed when replaced, on failure and on
         * cancellation, and subscribers only ever receive clones of it.
         */
        var result: T? = null
        var progress = 0f
        var lastStatusFlags = 0

        /**
         * Non-null only while an input request runs. startInputProducer requires both fields to be
         * null.
         */
        var sharedRequestInfo: ProducerContext? = null
        var forwardingConsumer: DelegatingConsumer? = null
        /**
         * Copy-on-write, so an iterator taken under the lock keeps its snapshot after the set is
         * cleared or changed.
         */
        val consumers: CopyOnWriteArraySet<Pair<Consumer<T>, ProducerContext2>> = CopyOnWriteArraySet()

        /**
         * Closes the given closeable, rethrowing an IOException as a RuntimeException.
         *
         * @param closeable the closeable to close
         */
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (ioe: IOException) {
                throw RuntimeException(ioe)
            }
        }

        /**
         * Adds the consumer and its context to this Multiplexer so they will receive updates from the
         * single request that this Multiplexer makes.
         *
         * @param consumer The consumer that will receive updates from this Multiplexer
         * @param context The context corresponding to the consumer
         * @return whether the Multiplexer is still active and the consumer is subscribed
         */
        fun subscribe(
            consumer: Consumer<T>, context: ProducerContext2,
        ): Boolean {
            // The pair is both the set entry and the lock that serialises callbacks to this
            // consumer.
            val consumerAndContext: Pair<Consumer<T>, ProducerContext2> = Pair.create(consumer, context)

            // These local references allow consumer notification to occur outside the lock
            val result: T?
            val progress: Float
            val lastStatusFlags: Int
            var visibilityChanges: ArrayList<Any>? = null
            var priorityChanges: ArrayList<Any>? = null
            var prefetchChanges: ArrayList<Any>? = null
            synchronized(this) {

                // Verify the Multiplexer we have reference to is still the one in use. Otherwise find a
                // different Multiplexer.
                synchronized(this@MultiplexingProducer) {
                    // A removed Multiplexer refuses new consumers. The caller then loops and finds
                    // or creates a current one.
                    if (multiplexers[key] !== this) return false
                }

                // If we made it this far, then try to add the consumer
                consumers.add(consumerAndContext)

                // Collect any context attribute changes that need to be notified about after adding this
                // context.
                visibilityChanges = collectVisibilityChanges()
                priorityChanges = collectPriorityChanges()
                prefetchChanges = collectPrefetchChanges()

                // Copy local references to send updates to the new consumer outside the critical section
                result = this.result
                progress = this.progress
                lastStatusFlags = this.lastStatusFlags
            }
            // Callbacks fire outside both locks. Each list is null when the combined attribute did
            // not change.
            ProducerContext.callIntermediateChanged(visibilityChanges)
            ProducerContext.callPriorityChanged(priorityChanges)
            ProducerContext.callPrefetchChanged(prefetchChanges)

            // Send the consumer any updates it needs
            synchronized(consumerAndContext) {
                // The Multiplexer's result may have been swapped while waiting for this block, so
                // make sure the clone refers to the current (latest) Multiplexer result
                val clonedResult: T? = synchronized(this) {
                    // Clones only if the result is still the one read under the lock. A newer
                    // result reaches this consumer through onNewResult, since it is already in the
                    // set.
                    if (result !== this.result) null else if (result == null) null else cloneResult(result)
                }

                if (clonedResult != null) {
                    // Progress 0 counts as no progress reported yet.
                    if (progress > 0) {
                        consumer.onProgressUpdate(progress)
                    }
                    consumer.onNewResult(lastStatusFlags, clonedResult)

                    // The consumer is done with the clone.
                    closeQuietly(clonedResult)
                }
            }

            // Register callbacks for this consumer on its context.
            context.addCallbacks(RemoveSubscriberCallback(this, consumerAndContext))
            return true
        }

        @Synchronized
        fun allContextsPrefetch(): Boolean {
            for (consumerAndContext in consumers) {
                if (!consumerAndContext.second.isPrefetch) return false
            }
            return true
        }

        @Synchronized
        fun allContextsIntermediate(): Boolean {
            // With no consumers this returns true.
            for (consumerAndContext in consumers) {
                if (!consumerAndContext.second.isIntermediate) return false
            }
            return true
        }

        /**
         * Returns the greatest priority ordinal among the consumers, or LOW when there are none.
         */
        @Synchronized
        fun getHighestPriority(): Priority {
            var priority = Priority.LOW
            for (consumerAndContext in consumers) {
                val contextPriority = consumerAndContext.second.priority
                // Keep the higher of the two priorities
                if (priority.ordinal <= contextPriority.ordinal) {
                    priority = contextPriority
                }
            }
            return priority
        }

        /**
         * Ignored unless it comes from the current forwarding consumer, so a replaced request
         * cannot fail the consumers of a newer one.
         */
        fun onFailure(consumer: DelegatingConsumer, t: Throwable) {
            val consumerAndContextList: MutableIterator<Pair<Consumer<T>, ProducerContext2>>?
            synchronized(this) {
                if (forwardingConsumer !== consumer) return
                consumerAndContextList = consumers.iterator()
                consumers.clear()
                removeMultiplexer(key, this)
                closeQuietly(result)
                result = null
            }
            // The iterator snapshot still holds the consumers cleared above.
            while (consumerAndContextList!!.hasNext()) {
               val pair = consumerAndContextList.next()
                synchronized(pair) {
                    pair.second.producerListener.onProducerFailure(pair.second, producerName, t, null)
                    val mInfo = sharedRequestInfo
                    // Each consumer's context receives the shared request's extras.
                    if (mInfo != null) pair.second.setExtras(mInfo.extras)
                    pair.first.onFailure(t)
                }
            }
        }

        fun onNewResult(consumer: DelegatingConsumer, newResult: T, status: Int) {
            val consumerAndContextList: MutableIterator<Pair<Consumer<T>, ProducerContext2>>
            val size: Int
            synchronized(this) {
                if (forwardingConsumer !== consumer) return
                closeQuietly(result)
                result = null

                // Keep a clone of the result and the consumers when the result is not the last,
                // otherwise detach all consumers and drop this Multiplexer.
                consumerAndContextList = consumers.iterator()
                // Consumer count at delivery time, attached to each context together with
                // extraKey.
                size = consumers.size
                if (!BaseConsumer.isLast(status)) {
                    // Stored as a clone, so the Multiplexer owns its copy independently of
                    // newResult.
                    result = cloneResult(newResult)
                    lastStatusFlags = status
                } else {
                    consumers.clear()
                    removeMultiplexer(key, this)
                }
            }
            while (consumerAndContextList.hasNext()) {
                val consumerAndContext = consumerAndContextList.next()
                synchronized(consumerAndContext) {
                    if (BaseConsumer.isLast(status)) {
                        consumerAndContext.second.producerListener.onProducerFinishWithSuccess(consumerAndContext.second, producerName, null)
                        val mInfo = sharedRequestInfo
                        if (mInfo != null) consumerAndContext.second.setExtras(mInfo.extras)
                        consumerAndContext.second.putExtra(size, extraKey)
                    }
                    consumerAndContext.first.onNewResult(status, newResult)
                }
            }
        }

        fun onProgressUpdate(
            consumer: DelegatingConsumer, progress: Float,
        ) {
            val consumerAndContextList: MutableIterator<Pair<Consumer<T>, ProducerContext2>>?
            synchronized(this) {
                if (forwardingConsumer !== consumer) return
                // Stored so later subscribers receive it before their first result.
                this.progress = progress
                consumerAndContextList = consumers.iterator()
            }
            while (consumerAndContextList!!.hasNext()) {
                val consumerAndContext = consumerAndContextList!!.next()
                synchronized(consumerAndContext) { consumerAndContext.first.onProgressUpdate(progress) }
            }
        }

        /**
         * Begins producing results for this Multiplexer. This method can only be called if the
         * Multiplexer was just now created.
         */
        fun startInputProducer(prefetchFlag: PrefetchFlag) {
            val consumer: DelegatingConsumer
            val clonedContext: ProducerContext
            synchronized(this) {
                // Both fields must be cleared first, as onCancellationImpl does, or a second input
                // request would start.
                if (sharedRequestInfo != null) throw IllegalArgumentException()
                if (forwardingConsumer != null) throw IllegalArgumentException()
                if (consumers.isEmpty()) {
                    // Don't bother starting the producer if all subscribers are already gone
                    removeMultiplexer(key, this)
                    return
                }
                // The first consumer's context supplies request, id, listener and cancellation
                // token. The flags and priority combine all contexts.
                val originalContextAndConsumer: Pair<Consumer<T>, ProducerContext2> = consumers.iterator().next()
                sharedRequestInfo = ProducerContext(originalContextAndConsumer.second.imageRequest, originalContextAndConsumer.second.id, null, originalContextAndConsumer.second.producerListener, originalContextAndConsumer.second.callerContext, originalContextAndConsumer.second.lowestPermittedLevel, allContextsIntermediate(), allContextsPrefetch(), getHighestPriority(), originalContextAndConsumer.second.cancellationToken)
                sharedRequestInfo!!.setExtras(originalContextAndConsumer.second.extras)
                // UNSET, used on restart after cancellation, leaves this extra out.
                if (prefetchFlag != PrefetchFlag.UNSET) sharedRequestInfo!!.putExtra(prefetchFlag.intValue(), "started_as_prefetch")
                forwardingConsumer = DelegatingConsumer()
                consumer = forwardingConsumer!!
                clonedContext = sharedRequestInfo!!
            }

            // Start the single shared request on the input producer
            inputProducer.produceResults(consumer, clonedContext)
        }

        /**
         * Returns the shared context's callbacks only when the combined flag actually changed.
         * Returns null otherwise, or when no request is running.
         */
        @Synchronized
        fun collectPrefetchChanges(): ArrayList<Any>? {
            val sharedContext = sharedRequestInfo
            if (sharedContext == null) return null
            val isPrefetch = allContextsPrefetch()
            synchronized(sharedContext) {
                if (isPrefetch == sharedContext.isPrefetch) return null
                sharedContext.isPrefetch = isPrefetch
                return ArrayList(sharedContext.callbacks)
            }
        }

        @Synchronized
        fun collectVisibilityChanges(): ArrayList<Any>? {
            val sharedContext = sharedRequestInfo
            if (sharedContext == null) return null
            val isIntermediateResultExpected = allContextsIntermediate()
            synchronized(sharedContext) {
                if (isIntermediateResultExpected == sharedContext.isIntermediate) return null
                sharedContext.isIntermediate = isIntermediateResultExpected
                return ArrayList(sharedContext.callbacks)
            }
        }

        @Synchronized
        fun collectPriorityChanges(): ArrayList<Any>? {
            val sharedContext = sharedRequestInfo ?: return null
            val priority = getHighestPriority()
            synchronized(sharedContext) {
                if (priority === sharedContext.priority) return null
                sharedContext.priority = priority
                return ArrayList<Any>(sharedContext.callbacks)
            }
        }

        /**
         * Receives the events of the single input request and forwards them to the Multiplexer,
         * which drops events from a DelegatingConsumer no longer current.
         */
        inner class DelegatingConsumer : BaseConsumer<T>() {
            public override fun onNewResultImpl(status: Int, newResult: T) {
                try {
                    StrictModeUtil.enterBlockingCall()
                    this@Multiplexer.onNewResult(this, newResult, status)
                } finally {
                    StrictModeUtil.enterBlockingCall()
                }
            }

            public override fun onFailureImpl(t: Throwable) {
                try {
                    StrictModeUtil.enterBlockingCall()
                    this@Multiplexer.onFailure(this, t)
                } finally {
                    StrictModeUtil.enterBlockingCall()
                }
            }

            public override fun onCancellationImpl() {
                try {
                    StrictModeUtil.enterBlockingCall()
                    synchronized(this@Multiplexer) {
                        // Ignore the cancellation if this is no longer the forwarding consumer
                        if (this@Multiplexer.forwardingConsumer !== this) return
                        this@Multiplexer.forwardingConsumer = null
                        sharedRequestInfo = null
                        closeQuietly(this@Multiplexer.result)
                        this@Multiplexer.result = null
                    }
                    // Restarts with the remaining consumers. If none are left, startInputProducer
                    // removes the Multiplexer instead.
                    startInputProducer(PrefetchFlag.UNSET)
                } finally {
                    StrictModeUtil.enterBlockingCall()
                }
            }

            public override fun onProgressUpdateImpl(progress: Float) {
                try {
                    StrictModeUtil.enterBlockingCall()
                    this@Multiplexer.onProgressUpdate(this, progress)
                } finally {
                    StrictModeUtil.enterBlockingCall()
                }
            }
        }
    }

}
