// Stand-in for Firebase Analytics measurement preferences (zzgl) (library fragment; only the members its callers use).
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Preferences {
    public final AtomicBoolean backgroundFlag = new AtomicBoolean();
}
