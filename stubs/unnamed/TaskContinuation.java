// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

// Play services tasks SuccessContinuation, as the merged lambda classes implement it.
import com.google.android.gms.tasks.Task;

public interface TaskContinuation {
    Task then(Object obj);
}
