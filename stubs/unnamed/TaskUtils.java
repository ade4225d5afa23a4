// Stand-in for Play services Tasks.whenAll and the renamed continueWithTask j (library fragment; only the members
// its callers use).
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class TaskUtils {
    public static Combined whenAll(Task first, Task second) {
        return new Combined();
    }

    public static final class Combined {
        public Task j(Executor executor, Object continuation) {
            return null;
        }
    }
}
