// Stand-in for a Tika/Flogger record handler interface.
package unnamed;

import java.util.Iterator;

public interface RecordIteratorHandler {
    void handle(HandlerOptions options, Iterator iterator, HandlerCallback callback);
}
