// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.List;

public class ChainedInputStream extends FilterInputStream {
    public ChainedInputStream(InputStream source, List<?> decoders) {
        super(source);
    }
}
