// Stand-in for kotlinx.coroutines' ChannelIterator (EventIterator), select clause (SelectClause) and the
// receive request (Request3).
package unnamed

interface EventIterator<E>

interface SelectClause

class Request3
