// Stand-in for Play services status callback binder that completes a task (library fragment; only the members its callers use).
package unnamed;

import android.os.Binder;

public final class CompletionListenerStub extends Binder {
    public final CompletionSource source;

    public CompletionListenerStub(CompletionSource source) {
        this.source = source;
    }
}
