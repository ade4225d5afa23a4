// Stand-in for kotlinx.coroutines' EventLoop and BlockingEventLoop (ThreadScopeHolder calls them ThreadLoop and
// BlockingThreadLoop).
package unnamed

open class EventLoop

class BlockingThreadLoop(val thread: Thread) : EventLoop()

typealias ThreadLoop = EventLoop
