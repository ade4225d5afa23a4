// Stand-in for the options passed to a RecordIteratorHandler.
package unnamed;

public class HandlerOptions {
}
