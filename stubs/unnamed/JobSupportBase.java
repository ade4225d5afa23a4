// Stand-in for kotlinx.coroutines' JobSupport (shortened name) (library fragment; only the members its callers use).
package unnamed;

public interface JobSupportBase {
    CompletionHandle invokeOnCompletionInternal(boolean onCancelling, CompletionNode node);
}
