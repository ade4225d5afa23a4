/*
 * Exposes a bounded, closable view over a MemoryBlock held through its own cloned
 * ManagedReference. The constructor limits the logical size to at most the block's size, and reads
 * check against that size. Most accessors call ensureOpen first. close releases the reference and
 * nulls it, after which isClosed reports true. All instance methods are synchronized, so close
 * cannot interleave with a read.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

import java.nio.ByteBuffer;

public final class RefCountedByteBuffer implements PooledBuffer {
    @VisibleForTesting
    public ManagedReference<MemoryBlock> buffer;

    public final int size;

    public RefCountedByteBuffer(DefaultManagedReference reference, int size) {
        // getClass forces a NullPointerException for a null reference before it is used.
        reference.getClass();
        if (size < 0 || size > ((MemoryBlock) reference.get()).getSize()) {
            throw new IllegalArgumentException();
        }
        buffer = reference.clone();
        this.size = size;
    }

    @Override
    public final synchronized int read(int offset, byte[] dest, int destOffset, int len) {
        ensureOpen();
        // For example, with size 10, offset 8 and len 3 give 11 > 10 and are rejected.
        if (offset + len > size) {
            throw new IllegalArgumentException();
        }
        buffer.getClass();
        return buffer.get().read(offset, dest, destOffset, len);
    }

    public final synchronized void ensureOpen() {
        if (isClosed()) {
            throw new PooledBuffer.ClosedException("Invalid bytebuf. Already closed");
        }
    }

    @Override
    public final synchronized byte readByte(int i) {
        ensureOpen();
        if (i < 0) {
            throw new IllegalArgumentException();
        } else if (i >= size) {
            throw new IllegalArgumentException();
        } else {
            buffer.getClass();
            return buffer.get().readByte(i);
        }
    }

    @Override
    public final synchronized void close() {
        ManagedReference.closeSafely(buffer);
        buffer = null;
    }

    @Override
    public final synchronized ByteBuffer getByteBuffer() {
        buffer.getClass();
        return buffer.get().getByteBuffer();
    }

    @Override
    public final synchronized boolean isClosed() {
        return !ManagedReference.isValid(buffer);
    }

    @Override
    public final synchronized long getNativePtr() throws UnsupportedOperationException {
        ensureOpen();
        buffer.getClass();
        return buffer.get().getNativePtr();
    }

    @Override
    public final synchronized int size() {
        ensureOpen();
        return size;
    }
}
