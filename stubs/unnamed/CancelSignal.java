// Stand-in for Play services tasks CancellationToken (zzb) with its task (library fragment; only the members its callers use).
package unnamed;

public final class CancelSignal {
    public final CompletionTask<Void> task = new CompletionTask<>();
}
