// Stand-in for Play services TaskCompletionSource (as a result sink) (library fragment; only the members its callers use).
package unnamed;

public interface ResultSink {
    void setResult(Object value);
}
