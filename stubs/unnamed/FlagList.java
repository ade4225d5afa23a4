// Stand-in for a library's list of flags (shortened name) (library fragment; only the members its callers use).
package unnamed;

import java.util.Collections;
import java.util.List;

public final class FlagList {
    public static final List FLAGS = Collections.emptyList();
}
