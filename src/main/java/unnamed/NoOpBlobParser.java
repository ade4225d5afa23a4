/*
 * TLV blob parser whose parse step does nothing. All of the work is left to the superclass
 * constructor.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class NoOpBlobParser extends TlvBlobParser {
    static {
        // Builds a one-byte value of 0x83 when the class initializes.
        MChipByteArray.of((byte) 0x83);
    }

    @Override
    public final void parse() {
    }

    /**
     * The superclass constructor can throw ProfileFailureException for the given bytes.
     */
    public NoOpBlobParser(byte[] bytes) throws ProfileFailureException {
        super(bytes);
    }
}
