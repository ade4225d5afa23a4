// Stand-in for SLF4J's SubstituteLogger.
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds no delegate logger, unlike SLF4J's SubstituteLogger.
 */
public final class DeferredLogger implements NamedLogger {
    public final String name;
    public final LinkedBlockingQueue<DeferredLogEvent> eventQueue;
    public final boolean createdPostInitialization;

    public DeferredLogger(String name, LinkedBlockingQueue<DeferredLogEvent> eventQueue, boolean createdPostInitialization) {
        this.name = name;
        this.eventQueue = eventQueue;
        this.createdPostInitialization = createdPostInitialization;
    }

    @Override
    public String getName() {
        return name;
    }
}
