package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The CVM capabilities the terminal declares (terminal capabilities, 9F33): byte 1 bit 0x40
 * enciphered online PIN, bit 0x20 signature.
 */
public final class CvmList {
    public MChipByteArray data;

    public CvmList(final MChipByteArray data) {
        this.data = data;
    }

    /**
     * Terminal capabilities are 3 bytes long.
     */
    public boolean isValid() {
        return data != null && data.getLength() == 3;
    }
}
