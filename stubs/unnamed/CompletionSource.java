// Stand-in for Play services TaskCompletionSource (library fragment; only the members its callers use).
package unnamed;

public class CompletionSource<T> extends CompletionTask<T> {
}
