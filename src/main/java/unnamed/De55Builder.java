/*
 * Assembles the whole ICC data field in one pass at construction, so build only hands back the
 * accumulated bytes. Values that already arrive as TLVs (the CID response, AIP and expiry) are
 * appended as given. Tagged data elements are wrapped with their own tag and encoding, and raw
 * byte values get their tags here.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The ICC data (DE55) of a remote payment: cryptogram, CID, IAD, unpredictable number, ATC, TVR,
 * date, type, amounts, currency, AIP, country, PAN, PAN sequence number and expiry date, as TLVs.
 */
public final class De55Builder {
    /**
     * build returns this field itself.
     */
    private final MChipByteArray data = MChipByteArray.get(0);

    public De55Builder(final MChipByteArray cryptogram, final CryptogramContext context, final AtcHolder atc,
                       final FlagData tvr, final CidSecureState cid, final int outcome, final IntegerData unpredictableNumber,
                       final AmountData amount, final ZeroData amountOther, final CharPropertyData currency,
                       final DateData date, final ByteData type, final MChipByteArray pan, final MChipByteArray psn,
                       final Tlv expiry, final CharData country, final Tlv aip)
            throws ParseException2, AipException, MessageException {
        // The array order is the order the TLVs appear in the output. If any element fails to
        // encode, its exception ends the constructor, so no builder exists for a partial field.
        for (final Tlv tlv : new Tlv[]{new Tlv(MChipByteArray.of("9F26"), cryptogram), cid.buildResponse(),
                new Tlv(MChipByteArray.of("9F10"), context.issuerApplicationData), tlv(unpredictableNumber),
                new Tlv(MChipByteArray.of("9F36"), (MChipByteArray) atc.value), tlv(tvr), tlv(date), tlv(type),
                tlv(amount), tlv(amountOther), tlv(currency), aip, tlv(country),
                new Tlv(MChipByteArray.of((byte) 0x5A), pan), new Tlv(MChipByteArray.of("5F34"), psn), expiry}) {
            data.appendBytes(tlv.encode());
        }
    }

    private static Tlv tlv(final TagElement<?> element) throws ParseException2, AipException, MessageException {
        // Uses the element's own tag and encoding, so a change to either belongs in the element
        // class.
        return new Tlv(element.getTag(), element.encode());
    }

    public MChipByteArray build() {
        return data;
    }
}
