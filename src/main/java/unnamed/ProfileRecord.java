package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * One record of the profile: its id ((record number << 8) + SFI), the record as stored (template
 * 70, returned as is by READ RECORD) and the data objects inside the template.
 */
public final class ProfileRecord {
    public static final MChipByteArray EMPTY_DATA = MChipByteArray.get(0);
    private static final MChipByteArray RECORD_TEMPLATE = MChipByteArray.of((byte) 0x70);

    public int recordId;
    public Logger3 logger;
    // Record 1 of SFI 1
    public boolean firstRecord;
    public MChipByteArray value;
    public LinkedHashMap<MChipByteArray, Tlv> entries;

    public ProfileRecord(final int recordId) {
        this.recordId = recordId;
    }

    /**
     * Keeps the record and the data objects of its template.
     */
    public void parse(final RecordFileProfile profile, final byte[] recordValue, final List additionalData)
            throws ParseException2, AipException, MessageException {
        this.value = MChipByteArray.of(recordValue);
        final Tlv template = Tlv.parse(0, this.value.getBytes());
        if (!template.tag.isEqual(RECORD_TEMPLATE)) {
            throw new ParseException2("Record " + recordId + " is not a record template (70)");
        }
        this.entries = Tlv.parseAll(template.value);
    }
}
