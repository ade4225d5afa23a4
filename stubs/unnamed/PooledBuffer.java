// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import java.io.Closeable;
import java.nio.ByteBuffer;

public interface PooledBuffer extends Closeable {
    int read(int offset, byte[] dest, int destOffset, int len);

    byte readByte(int i);

    @Override
    void close();

    ByteBuffer getByteBuffer();

    boolean isClosed();

    long getNativePtr();

    int size();

    class ClosedException extends RuntimeException {
        public ClosedException(String message) {
            super(message);
        }
    }
}
