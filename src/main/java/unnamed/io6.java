package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The GPO response of an AID profile: the AIP and the AFL read from the profile's response
 * (either format), and the response data to send, in format 1 (80: AIP and AFL) when formatOne
 * is true, else in format 2 (template 77 with 82 and 94).
 */
public final class io6 {
    public final MChipByteArray aip;
    public final MChipByteArray afl;
    public final MChipByteArray response;

    public io6(final byte[] gpoResponse, final boolean formatOne) throws ProfileException {
        if (gpoResponse == null || gpoResponse.length == 0) {
            throw new ProfileException(ErrorReason.ERROR_MISSING_GPO_RESPONSE_IN_PROFILE);
        }
        try {
            final Tlv template = Tlv.parse(0, gpoResponse);
            if (template.tag.isEqual(MChipByteArray.of((byte) 0x80))) {
                // Format 1: AIP (2 bytes) followed by the AFL
                final byte[] value = template.value.getBytes();
                if (value.length < 2) {
                    throw new ParseException2("Format 1 GPO response too short");
                }
                aip = MChipByteArray.of(new byte[]{value[0], value[1]});
                final byte[] aflBytes = new byte[value.length - 2];
                System.arraycopy(value, 2, aflBytes, 0, aflBytes.length);
                afl = MChipByteArray.of(aflBytes);
            } else {
                final java.util.Map<MChipByteArray, Tlv> content = Tlv.parseAll(template.value.getBytes());
                final Tlv aipTlv = content.get(MChipByteArray.of((byte) 0x82));
                final Tlv aflTlv = content.get(MChipByteArray.of((byte) 0x94));
                if (aipTlv == null || aflTlv == null) {
                    throw new ParseException2("GPO response without AIP or AFL");
                }
                aip = aipTlv.value;
                afl = aflTlv.value;
            }
            // The AFL is a list of 4-byte entries
            if (afl.getLength() % 4 != 0) {
                throw new ParseException2("AFL length is not a multiple of 4");
            }
            if (formatOne) {
                response = new Tlv(MChipByteArray.of((byte) 0x80), MChipByteArray.of(aip).appendBytes(afl)).encode();
            } else {
                response = new Tlv(MChipByteArray.of((byte) 0x77), new Tlv[]{
                        new Tlv(MChipByteArray.of((byte) 0x82), aip),
                        new Tlv(MChipByteArray.of((byte) 0x94), afl)}).encode();
            }
        } catch (ParseException2 | AipException | MessageException e) {
            throw new ProfileException(ErrorReason.ERROR_PROFILE_HAS_INVALID_GPO_DATA, e.getMessage());
        }
    }
}
