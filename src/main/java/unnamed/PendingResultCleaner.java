/*
 * Holds a BasePendingResult. When the garbage collector finalizes this holder, it passes the
 * result's e field to BasePendingResult.g, then runs the superclass finalizer.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultCleaner {
    public final BasePendingResult result;

    public PendingResultCleaner(BasePendingResult basePendingResult) {
        this.result = basePendingResult;
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        BasePendingResult.g(this.result.e);
        super.finalize();
    }
}
