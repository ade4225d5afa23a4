package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The issuer application data (9F10) that goes with a cryptogram.
 */
public final class CryptogramContext {
    public final MChipByteArray issuerApplicationData;

    public CryptogramContext(final MChipByteArray issuerApplicationData) {
        this.issuerApplicationData = issuerApplicationData;
    }
}
