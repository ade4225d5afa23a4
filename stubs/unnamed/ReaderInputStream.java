// Stand-in for an InputStream over the bytes left before a reader's limit (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ReaderInputStream extends InputStream {
    public final InflaterHolder holder;
    public final ProtoReader reader;

    public ReaderInputStream(InflaterHolder holder, ProtoReader reader) {
        this.holder = holder;
        this.reader = reader;
    }

    @Override
    public int read() throws IOException {
        return reader.bytesUntilLimit() == 0 ? -1 : reader.readRawByte();
    }
}
