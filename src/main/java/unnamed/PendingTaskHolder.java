/*
 * Keeps one Task reference, which describe renders through its toString, or as an empty string
 * when unset, and which reset clears.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public final class PendingTaskHolder extends AlternateData {
    public Task pendingTask;

    public PendingTaskHolder() {
    }

    @Override
    public final String describe() {
        Task task = this.pendingTask;
        if (task == null) {
            return "";
        }
        return task.toString();
    }

    @Override
    public final void reset() {
        this.pendingTask = null;
    }
}
