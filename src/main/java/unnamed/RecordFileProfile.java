/*
 * Profile that adds reader and writer states, key sets, track data, pending command lists and a
 * record map to the common card data. Apart from the constructor, its only behavior is findRecord,
 * which looks up a record by a key built from two reference bytes or throws.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletprofile.CommonData;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RecordFileProfile extends MChipProfileBase {
    public int recordCount;
    public MChipProfile readerState;
    public MChipProfile writerState;
    public MChipByteArray lastResponse;
    public ProfileKeys primaryKeys;
    public ProfileKeys secondaryKeys;
    public MChipByteArray fileData;
    /**
     * Insertion-ordered map from the combined reference key to its record; findRecord requires it
     * to be non-null.
     */
    public LinkedHashMap<Integer, ProfileRecord> records;
    public ArrayList pendingCommands;
    public ArrayList pendingResponses;
    public TrackData track1Data;
    public TrackData track2Data;
    public int cdol1RelatedDataLength;
    public MChipByteArray pinIvCvc3Track2;

    public RecordFileProfile(CommonData commonData) throws InvalidProfileException {
        super(commonData);
    }

    public final ProfileRecord findRecord(byte b, byte b2) throws ProfileLookupException {
        MChipByteArray emptyData = ProfileRecord.EMPTY_DATA;
        // key combines the high and low byte of the record reference
        Integer valueOf = Integer.valueOf(b2 + (b << 8));
        AbstractMap<Integer, ProfileRecord> map = this.records;
        // containsKey comes before get, so a key present with a null value returns null rather
        // than throwing.
        if (map.containsKey(valueOf)) {
            return map.get(valueOf);
        }
        // An unknown reference always ends in ProfileLookupException with RECORD_NOT_FOUND.
        throw new ProfileLookupException(ErrorReason.RECORD_NOT_FOUND);
    }
}
