package unnamed

/** The method names of one channel, each with its handler. */
abstract class BaseProvider {
    abstract val handlers: Map<String, BaseChannelHandler>
}
