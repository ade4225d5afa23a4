package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The application cryptogram of a transaction and its issuer application data.
 */
public final class CryptogramInputData {
    public MChipByteArray cryptogram;
    public CryptogramContext context;
}
