/*
 * Holds four nullable byte arrays. Each is passed through ByteUtils.copyOf when the object is
 * built, and each is returned by its own getter.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class ByteArrayQuad {

    @Nullable
    private byte[] firstBytes;

    @Nullable
    private byte[] secondBytes;

    @Nullable
    private byte[] thirdBytes;

    @Nullable
    private byte[] fourthBytes;

    public ByteArrayQuad(@Nullable byte[] firstBytes, @Nullable byte[] secondBytes,
                         @Nullable byte[] thirdBytes, @Nullable byte[] fourthBytes) {
        this.firstBytes = ByteUtils.copyOf(firstBytes);
        this.secondBytes = ByteUtils.copyOf(secondBytes);
        this.thirdBytes = ByteUtils.copyOf(thirdBytes);
        this.fourthBytes = ByteUtils.copyOf(fourthBytes);
    }

    /**
     * Returns the stored field itself, so a caller that writes into the array changes what this
     * object holds. The other three getters work the same way.
     */
    @Nullable
    public byte[] getSecondBytes() {
        ByteUtils.toHexString(this.secondBytes);
        return secondBytes;
    }

    @Nullable
    public byte[] getThirdBytes() {
        ByteUtils.toHexString(this.thirdBytes);
        return thirdBytes;
    }

    @Nullable
    public byte[] getFourthBytes() {
        ByteUtils.toHexString(this.fourthBytes);
        return fourthBytes;
    }

    @Nullable
    public byte[] getFirstBytes() {
        ByteUtils.toHexString(this.firstBytes);
        return firstBytes;
    }

}
