// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicMarkableReference;

public class UserMetadata {
    public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
    public Workers workers;

    public static class Workers {
        public ExecutorService worker;
    }
}
