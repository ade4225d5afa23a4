/*
 * Keeps a one-byte value in the inherited cidValue. logOnlineDecision sets it to -128 and logs it,
 * buildResponse wraps it in a Tlv under cidTag, getCidValue returns it as a one-byte array, and
 * wipe clears it to zero.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class CidSecureState extends BaseSession implements Wipeable {
    public static final MChipByteArray cidTag = MChipByteArray.of(new byte[] {-97, 39});

    public CidSecureState(int deviceSlotNumber) {
        super(deviceSlotNumber);
    }

    public final void logOnlineDecision() {
        // As a byte, -128 prints as 80 through the %02X format.
        cidValue = (byte) -128;
        ((Logger3) logger).debug("CID indicateOnlineDecisionSoArqcReturned, new cid=%02X", new Object[]{cidValue});
    }

    public final Tlv buildResponse() throws ParseException2, AipException, MessageException {
        return new Tlv(cidTag, MChipByteArray.of(((Byte) cidValue).byteValue()));
    }

    public final MChipByteArray getCidValue() {
        return MChipByteArray.of(((Byte) cidValue).byteValue());
    }

    @Override
    public final void wipe() {
        cidValue = 0;
    }
}
