// Stand-in for an iterator type of a library fragment (DispatchAction reads next()).
package unnamed;

import java.util.Iterator;

public interface ValueIterator<T> extends Iterator<T> {
}
