// Stand-in for atomicfu's TraceBase (Tracer, with its TraceSite no-op instance; TraceFactory calls it Trace) and
// its AtomicBoolean/AtomicInt/AtomicRef holders.
package unnamed

open class Tracer {
    companion object {
        val TraceSite = Tracer()

        val Disabled: Tracer get() = TraceSite

        fun record(event: String) {}
    }
}

typealias Trace = Tracer

class BooleanTraceState(@Volatile var value: Boolean, val trace: Tracer)

class IntTraceState(@Volatile var value: Int, val trace: Tracer)

class EmptyTraceState(val trace: Tracer)
