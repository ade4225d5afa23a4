// Stand-in for protobuf-lite CodedOutputStream.OutputStreamEncoder (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class StreamCodedOutput extends ArrayCodedOutput {
    public final OutputStream out;

    public StreamCodedOutput(OutputStream out, int bufferSize) {
        super(new byte[Math.max(bufferSize, 20)], Math.max(bufferSize, 20));
        this.out = out;
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        // Flushes before copying, while protobuf first fills the buffer's remaining space and then
        // flushes.
        if (length > limit - position) {
            flushBuffer();
        }
        if (length > limit) {
            out.write(bytes, offset, length);
            return;
        }
        super.write(bytes, offset, length);
    }

    public void flushBuffer() throws IOException {
        out.write(buffer, 0, position);
        position = 0;
    }
}
