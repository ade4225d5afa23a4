// Stand-in for a kotlinx.coroutines internal state marker interface (ActiveState is one of its objects).
package unnamed

interface State
