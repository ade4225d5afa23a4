// Stand-in for Play services status callback binder that completes a task (library fragment; only the members its callers use).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public final class CompletionCallbackStub extends Binder implements IInterface {
    public final CompletionSource source;

    public CompletionCallbackStub(CompletionSource source) {
        this.source = source;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
