package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The application expiration date of a profile (tag 5F24): 3 bytes of BCD YYMMDD.
 */
public final class TerminalInfo {
    public static final MChipByteArray TAG = MChipByteArray.of("5F24");

    public final byte[] data;

    public TerminalInfo(final byte[] data) {
        this.data = data;
    }

    /**
     * The date as YYMMDD text.
     */
    public String getDate() {
        return MChipByteArray.of(data).toHexString();
    }

    /**
     * The two-digit year.
     */
    public int getYear() {
        return Integer.parseInt(getDate().substring(0, 2));
    }
}
