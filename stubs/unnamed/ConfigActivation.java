// Stand-in for Firebase Remote Config's activation continuation (library fragment): only its constructor.
package unnamed;

import com.google.android.gms.tasks.Task;

public final class ConfigActivation {
    public ConfigActivation(RemoteConfigHandler handler, Task first, Task second) {
    }
}
