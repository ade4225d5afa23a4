/*
 * Builds trace-state holders around a starting value, each created with tracing set to
 * Trace.Disabled.
 */
package unnamed

object TraceFactory {
  @JvmStatic
  fun createBoolean(value: Boolean): BooleanTraceState = BooleanTraceState(value, Trace.Disabled)

  @JvmStatic
  fun createInt(value: Int): IntTraceState = IntTraceState(value, Trace.Disabled)

  @JvmStatic
  fun createEmpty(): EmptyTraceState = EmptyTraceState(Trace.Disabled)

  @JvmStatic
  fun <T> createValue(value: T): TracedAtomicRef<T> = TracedAtomicRef(value, Trace.Disabled)
}
