// Stand-in for Firebase Remote Config's FirebaseRemoteConfig internals (library fragment): the two config stores
// and the executor that activation runs on.
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class RemoteConfigHandler {
    public Store primaryStore;
    public Store secondaryStore;
    public Executor executor;

    public interface Store {
        Task load();
    }
}
