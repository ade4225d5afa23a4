// Stand-in for a library consumer (shortened name) whose accept may throw IOException (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;

public interface CompletionListener {
    void accept(Object value) throws IOException;
}
