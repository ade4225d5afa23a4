// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

import java.util.List;

public final class ListHelpers {
    public static Object elementFromEnd(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }
}
