// Stand-in for Firebase Analytics measurement flags (zzbf) (library fragment; only the members its callers use).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ConfigHolder {
    public static final Object RESUME_RESET_FLAG = new Object();
    public static final Object ELAPSED_TIME_FLAG = new Object();
    public static final List registeredFlags = new ArrayList();
    public static Object values;
}
