// Stand-in for Guava's Sets.hashCodeImpl (shortened name h13.c).
package unnamed;

import java.util.Set;

public final class h13 {
    public static int c(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
