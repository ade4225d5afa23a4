package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.LinkedHashMap;

/**
 * One record of the profile: its id ((record number << 8) + SFI), the record as stored (template
 * 70, returned as is by READ RECORD) and the data objects inside the template.
 */
public final class ProfileRecord {
    public static final MChipByteArray EMPTY_DATA = MChipByteArray.get(0);
    private static final MChipByteArray RECORD_TEMPLATE = MChipByteArray.of((byte) 0x70);

    public final int recordId;
    public final MChipByteArray value;
    public final LinkedHashMap<MChipByteArray, Tlv> entries;

    public ProfileRecord(final int recordId, final byte[] recordValue)
            throws ParseException2, AipException, MessageException {
        this.recordId = recordId;
        this.value = MChipByteArray.of(recordValue);
        final Tlv template = Tlv.parse(0, this.value.getBytes());
        if (!template.tag.isEqual(RECORD_TEMPLATE)) {
            throw new ParseException2("Record " + recordId + " is not a record template (70)");
        }
        this.entries = Tlv.parseAll(template.value);
    }
}
