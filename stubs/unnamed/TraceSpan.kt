// Stand-in for the Google tracing library's span.
package unnamed

interface TraceSpan
