/*
 * Receives results, failures, cancellation and progress from a producer and applies them to a
 * shared ProducerState. Each result or progress update changes state only inside
 * synchronized(producerState) and only while the state is open and IN_PROGRESS. A result that is
 * replaced or arrives too late is closed, and subscribers or the request listener are notified
 * after the lock is released. A final result marks success and sets progress to 1.
 */
package unnamed

/**
* 消费生产者
*/
class ProducerConsumer(
    val producerState: ProducerState, // 保存着当前生产者相关的状态信息。
    // ProducerConsumer类的构造函数中的producerState参数。它是一个ProducerConsumer类的属性，用于存储传入的ProducerState实例。
    ) : ph<Any?>() {
    /**
     * 这个ProducerConsumer类负责处理生产者工作流的过程，并使用ProducerState来管理整个工作流状态。
     */

    override fun h(isLast: Int, value: Any?) {
        val producerState = producerState
        /**
         * 获取生产者上下文。
         */
        val producer = producerState.producerContext
        /**
         * 通过 zt.f 取得新的结果引用（value 为 null 时传入 null）。
         */
        val newResult: Any? = zt.f(value as zt<*>?)

        // 计算 localIsLast 变量，通过调用 ph.d(isLast) 来判断传入的状态值是否表示最终结果
        val localIsLast = ph.d(isLast)
        producerState.extras = producer.extras

        // 需要释放的结果
        var previousResult: Any? = null
        // previousResult is closed in finally, outside the lock, so a replaced or rejected result
        // is released even if the locked block throws.
        val oneMoreTime: Boolean = try {
            synchronized(producerState) {
                if (!producerState.isClosed && producerState.status == ProducerRun.Status2.IN_PROGRESS) {
                    if (localIsLast) {
                        producerState.status = ProducerRun.Status2.SUCCESS
                        producerState.progress = 1f
                    }
                    // Identity check: delivering the same object again neither replaces nor closes
                    // it.
                    if (newResult !== producerState.result) {
                        previousResult = producerState.result
                        producerState.result = newResult
                    }
                    true
                } else {
                    // 已关闭或不在进行中：释放新结果
                    previousResult = newResult
                    false
                }
            }
        } finally {
            previousResult?.let {
                // 释放需要关闭的结果。
                producerState.closeResult(it)
            }
        }

        if (oneMoreTime) {
            // 如果 oneMoreTime 为true，调用producerState.notifyDataSubscribers()。
            producerState.notifyDataSubscribers()
        }

        if (oneMoreTime && localIsLast) {
            // 如果 oneMoreTime 为true并且 localIsLast（生产者结束）为true，则通知请求监听器
            producerState.requestListener.onRequestSuccess(producerState.producerContext)
        }
    }

    public override fun g(throwable: Throwable) {
        // 处理失败情况：设置失败状态成功后通知请求监听器。
        val producer: ProducerState = producerState
        val consumer = producer.producerContext
        // The listener is told only when setFailure reports that the failure was recorded.
        if (producer.setFailure(throwable, consumer.extras)) {
            producer.requestListener.onRequestFailure(consumer, throwable)
        }
    }

    public override fun f() {
        val producerState: ProducerState = producerState
        synchronized(producerState) {
            // close() runs under the same lock as h and i, so it cannot interleave with their
            // state changes.
            FlowUtils.ensure(producerState.close())
        }
    }

    override fun i(f: Float) {
        /**
         * 处理进度更新。
         * 在进度更新时，首先检查生产者是否仍在进行中且进度值不小于当前进度。如果是，将遍历进度监听器列表并调用相应的监听器来更新进度。
         */
        val producer: ProducerState = producerState
        val newProgress: Boolean = synchronized(producer) {
            // Progress never goes backwards: 0.3 after 0.5 is dropped, while an equal value is
            // accepted.
            if (!producer.isClosed && producer.status == ProducerRun.Status2.IN_PROGRESS && !(f < producer.progress)) {
                producer.progress = f
                true
            } else {
                false
            }
        }
        if (newProgress) {
            // Each subscriber pair gives a value and an executor; the update is posted to that
            // executor rather than run on this thread.
            for (next in producerState.subscribers) {
                val first = next.first
                val second = next.second
                second.execute(ProgressUpdateRunnable(producerState, first))
            }
        }
    }
}
