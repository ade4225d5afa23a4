// Stand-in for the Google tracing library's error reporter.
package unnamed

object TraceErrorReporter {
    fun report(t: Throwable) {}
}
