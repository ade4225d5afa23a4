package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The CVM results the terminal sends (9F34, 3 bytes): byte 0 the CVM performed, byte 2 its
 * result.
 */
public final class CvmResults {
    public enum CvmMethod {
        ONLINE_PIN,
        SIGNATURE,
        NO_CVM,
        UNKNOWN
    }

    public MChipByteArray data;

    public CvmResults(final MChipByteArray data) {
        this.data = data;
    }

    /**
     * From the CVM code in byte 0 (bit 0x40, "apply next rule", ignored): 02 enciphered PIN
     * verified online, 1E signature, 1F no CVM required; anything else, or data that is not
     * 3 bytes long, is UNKNOWN.
     */
    public CvmMethod getCvmMethod() {
        if (data == null || data.getLength() != 3) {
            return CvmMethod.UNKNOWN;
        }
        switch (data.getByte(0) & 0x3F) {
            case 0x02:
                return CvmMethod.ONLINE_PIN;
            case 0x1E:
                return CvmMethod.SIGNATURE;
            case 0x1F:
                return CvmMethod.NO_CVM;
            default:
                return CvmMethod.UNKNOWN;
        }
    }
}
