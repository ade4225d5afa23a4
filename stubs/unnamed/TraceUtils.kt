// Stand-in for the Google tracing library's span bookkeeping (Tracer).
package unnamed

object TraceUtils {
    private val current = ThreadLocal<TraceSpan?>()

    fun currentSpan(): TraceSpan? = current.get()

    fun currentState(): Any = current

    fun setSpan(state: Any, span: TraceSpan?): TraceSpan? {
        val previous = current.get()
        current.set(span)
        return previous
    }
}
