// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskHelper {
    public static Task forResult(Object result) {
        return Tasks.forResult(result);
    }
}
