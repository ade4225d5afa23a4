package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.LinkedHashMap;

/**
 * Command data made of BER-TLV data objects (e.g. the GPO command template 83). The constructor
 * reads the data objects into tlvs; parse takes out what the command needs.
 */
public abstract class TlvBlobParser {
    public final LinkedHashMap<MChipByteArray, Tlv> tlvs;

    /**
     * @throws ProfileFailureException WRONG_COMMAND_LENGTH when the data is not well-formed TLV
     */
    public TlvBlobParser(final byte[] data) throws ProfileFailureException {
        try {
            tlvs = Tlv.parseAll(data);
        } catch (ParseException2 | AipException | MessageException e) {
            throw new ProfileFailureException(ErrorReason.WRONG_COMMAND_LENGTH);
        }
    }

    public abstract void parse();
}
