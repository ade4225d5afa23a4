// Stand-in for Play services TaskUtil / Tasks (deliver a result by status, or a completed task) (library fragment; only the members its callers use).
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskResults {
    public static void deliver(Status status, Object result, ResultSink sink) {
        if (status != null && status.isSuccess()) {
            sink.setResult(result);
        }
    }

    public static Task<Object> of(Object result) {
        return Tasks.forResult(result);
    }
}
