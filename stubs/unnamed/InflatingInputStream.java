// Stand-in for an InputStream over an Inflater that already has its input (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;

public final class InflatingInputStream extends InputStream {
    public final InflaterHolder holder;

    public InflatingInputStream(InflaterHolder holder) {
        this.holder = holder;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            if (holder.inflater.finished() || holder.inflater.needsInput()) {
                return -1;
            }
            return holder.inflater.inflate(buffer, offset, length);
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
    }
}
