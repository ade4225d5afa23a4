// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import java.nio.ByteBuffer;

public interface MemoryBlock {
    int getSize();

    int read(int offset, byte[] dest, int destOffset, int len);

    byte readByte(int i);

    ByteBuffer getByteBuffer();

    long getNativePtr();
}
