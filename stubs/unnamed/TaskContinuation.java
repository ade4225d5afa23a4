// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

// Play services tasks SuccessContinuation (then(Object)) and Continuation (then(Task)), as the merged lambda
// classes implement one or the other: each keeps the one it overrides.
import com.google.android.gms.tasks.Task;

public interface TaskContinuation {
    default Task then(Object obj) {
        return null;
    }

    default Object then(Task task) {
        return null;
    }
}
