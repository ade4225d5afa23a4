// Stand-in for Play services tasks Continuation (library fragment; only the members its callers use).
package unnamed;

import com.google.android.gms.tasks.Task;

public interface Continuation2 {
    Object then(Task task);
}
