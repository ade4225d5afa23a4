// Stand-in for Guava's Multimap.
package unnamed;

import java.util.Map;
import java.util.Set;

public interface MultiMapping {
    Set entrySet();

    Map asMap();
}
