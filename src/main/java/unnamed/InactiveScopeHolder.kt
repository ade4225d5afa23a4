/*
 * Wraps a scope in a state handle that is never active.
 */
package unnamed

class InactiveScopeHolder(override val scope: WebViewScopeImpl) : StateHandle {
    override val isActive: Boolean
        get() = false
}
