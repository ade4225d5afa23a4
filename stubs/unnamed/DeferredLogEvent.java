// Stand-in for SLF4J's SubstituteLoggingEvent.
package unnamed;

public final class DeferredLogEvent {
}
