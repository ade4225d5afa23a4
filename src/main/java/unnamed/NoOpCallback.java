/*
 * A RecordIteratorHandler whose handle ignores all its arguments and never invokes the callback.
 */
package unnamed;

import java.util.Iterator;

public final class NoOpCallback implements RecordIteratorHandler {

    @Override
    public final void handle(HandlerOptions options, Iterator iterator, HandlerCallback callback) {}
}
