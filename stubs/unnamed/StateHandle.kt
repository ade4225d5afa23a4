// Stand-in for kotlinx.coroutines' Incomplete job state (with its NodeList, StateList).
package unnamed

interface StateHandle {
    val isActive: Boolean

    val list: StateList? get() = null

    val scope: WebViewScopeImpl? get() = null
}

class StateList

class WebViewScopeImpl
