/*
 * Binder callback that completes a task from a status: TaskUtil sets successValue as the result
 * when the status is successful, and otherwise fails the task with an ApiException built from that
 * status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusResultCallback extends IStatusCallback.Stub {
    public final Object successValue;
    public final TaskCompletionSource taskCompletionSource;

    public StatusResultCallback(Boolean bool, TaskCompletionSource taskCompletionSource) {
        this.successValue = bool;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, this.successValue, this.taskCompletionSource);
    }
}
