// Stand-in for the Google tracing library's context-bound value.
package unnamed

interface ValueSupplier3
