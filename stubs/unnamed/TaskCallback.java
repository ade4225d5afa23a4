// Stand-in for Play services auth callback that completes a task (library fragment; only the members its callers use).
package unnamed;

public interface TaskCallback extends CallbackStub {
    ResultSink getResultSink();
}
