// Stand-in for the callback passed to a RecordIteratorHandler.
package unnamed;

public interface HandlerCallback {
}
