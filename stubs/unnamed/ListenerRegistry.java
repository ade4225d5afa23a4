// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
    public final List filters = new CopyOnWriteArrayList();
}
