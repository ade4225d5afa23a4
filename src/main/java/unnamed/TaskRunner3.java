/*
 * Runs one of three actions, picked by kind: logs and rethrows a fragment strict-mode violation,
 * answers a pending Flutter method-channel result with barcode data, or passes first and second to
 * Util.b.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.strictmode.Violation;
import androidx.media3.common.util.Util;

import com.google.common.util.concurrent.ListenableFuture;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import kotlin.Pair;

public final class TaskRunner3 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunner3(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The served fragment library keeps this PENALTY_DEATH lambda (renamed a) private: its body.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + this.first, (Violation) this.second);
                // The violation propagates out of run to whichever thread executes this task.
                throw (Violation) this.second;
            case 1:
                ScanResultHandler handler = (ScanResultHandler) this.first;
                List list = (List) this.second;
                // With no pending result the scan data is dropped.
                MethodChannel.Result result = handler.pendingResult;
                if (result != null) {
                    result.success(kotlin.collections.MapsKt.mapOf(new Pair<>("name", "barcode"), new Pair<>("data", list)));
                }
                // Cleared in both branches, so a result is answered at most once per pending
                // request.
                handler.pendingResult = null;
                break;
            // Any kind other than 0 or 1 ends up here.
            default:
                Util.b((FutureTarget) this.first, (ListenableFuture) this.second);
                break;
        }
    }
}
