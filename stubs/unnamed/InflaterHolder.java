// Stand-in for a pooled Inflater, returned on close (library fragment; only the members its callers use).
package unnamed;

import java.util.zip.Inflater;

public final class InflaterHolder implements AutoCloseable {
    public final Inflater inflater = new Inflater();

    @Override
    public void close() {
        inflater.end();
    }
}
