/*
 * Orders File objects by the first h60.f characters of their names; a name shorter than that makes
 * substring throw.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class FileNamePrefixComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        File file = (File)obj;
        return file.getName().substring(0, h60.f).compareTo(((File)obj2).getName().substring(0, h60.f));
    }
}
