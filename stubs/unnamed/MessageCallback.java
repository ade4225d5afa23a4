// Stand-in for a Play services tasks Continuation of a library fragment (CompatUtils2 implements then).
package unnamed;

import com.google.android.gms.tasks.Task;

public interface MessageCallback {
    Object then(Task task);
}
