package unnamed;

import com.sylatix.mchipengine.walletinterface.walletprofile.TrackConstructionData;

import java.util.Map;

/**
 * The magstripe construction data of one track (where CVC3, UN and ATC digits go), with the
 * profile records the track data is read from.
 */
public final class TrackData {
    public final TrackConstructionData constructionData;
    public final Map records;
    public final boolean track1;

    public TrackData(final TrackConstructionData constructionData, final Map records, final boolean track1) {
        this.constructionData = constructionData;
        this.records = records;
        this.track1 = track1;
    }
}
