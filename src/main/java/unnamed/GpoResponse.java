/*
 * Builds a response from two byte arrays, aip and afl. Each is wrapped in a TLV with its
 * single-byte tag and recorded in the session, and then the object initialises itself from a
 * template TLV that nests both. Parse-type failures are logged and rethrown as a
 * TransactionAbortException with UNEXPECTED_ERROR.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class GpoResponse extends RemoteTransactor {
    public static final MChipByteArray TEMPLATE_TAG;
    public static final MChipByteArray AIP_TAG;
    public static final MChipByteArray AFL_TAG;

    public MChipByteArray aip;
    public MChipByteArray afl;

    @Override
    public final void buildResponse(ChipSessionState session) throws TransactionAbortException {
        // Each TLV is put into the session as soon as it is built, so a failure at a later step
        // leaves the earlier TLVs recorded.
        try {
            Tlv aipTlv = new Tlv(AIP_TAG, this.aip);
            session.putTlv(aipTlv);
            Tlv aflTlv = new Tlv(AFL_TAG, this.afl);

            session.putTlv(aflTlv);
            Tlv data = new Tlv(TEMPLATE_TAG, new Tlv[] {aipTlv, aflTlv});
            init(data);
        } catch (AipException | MessageException | ParseException2 e) {
            Logger3 logger = SharedStore.getInstance();
            logger.e(e, "Cannot parse " + "TLV Object" + " while building " + "GPO Response");
            throw new TransactionAbortException(ErrorReason.UNEXPECTED_ERROR);
        }
    }

    /**
     * Logs the class name and both values as hex, with an absent value logged as an empty string.
     * The returned text is fixed and holds no field values.
     */
    @Override
    public final String toString() {
        Logger3 logger = SharedStore.getInstance();
        logger.d("", GpoResponse.class.getSimpleName());
        logger.d("", aip != null ? aip.toHexString() : "");
        logger.d("", (afl != null ? afl.toHexString() : "") + "");
        return "GetProcessingOptionsResponseApdu";
    }

    static {
        TEMPLATE_TAG = MChipByteArray.of((byte) 119);
        AIP_TAG = MChipByteArray.of((byte) 130);
        AFL_TAG = MChipByteArray.of((byte) 148);
    }
}
