// Stand-in for Phenotype flag registry (its instance) (library fragment; only the members its callers use).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FlagRegistry {
    public static Object instance;
    public static final List all = new ArrayList();
    public static final List allFlags = all;
    public static final List flags = all;
}
