/*
 * Keeps one deferred logger per name, built with the registry's shared event queue, so repeated
 * lookups of a name return the same logger instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class ChannelRegistry implements LoggerSource {
    public final ConcurrentHashMap loggers = new ConcurrentHashMap();
    public final LinkedBlockingQueue<DeferredLogEvent> eventQueue = new LinkedBlockingQueue<>();
    public volatile boolean initialized = false;

    /**
     * Synchronized so the get-then-put is atomic: two threads asking for a new name can't each
     * create and store a separate logger.
     */
    @Override // unnamed.LoggerSource
    public final synchronized NamedLogger getLogger(String name) {
        DeferredLogger logger;
        logger = (DeferredLogger) this.loggers.get(name);
        if (logger == null) {
            // The volatile flag is read once here, so each logger receives the value it had at
            // that name's first lookup.
            logger = new DeferredLogger(name, this.eventQueue, this.initialized);
            this.loggers.put(name, logger);
        }
        return logger;
    }
}
