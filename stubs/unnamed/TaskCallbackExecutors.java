// Stand-in for Play services TaskExecutors (library fragment): the main-thread executor.
package unnamed;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class TaskCallbackExecutors {
    public static final Executor main = TaskExecutors.MAIN_THREAD;
}
