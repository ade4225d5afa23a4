// Stand-in for Firebase Analytics measurement JS engine object (library fragment; only the members its callers use).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ScriptObject {
    public final String name;
    public final Map<String, Object> properties = new HashMap<>();

    public ScriptObject(String name, int flags) {
        this.name = name;
    }
}
