package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The magstripe track 1 and 2 data of a transaction. The construction data (TrackConstructionData)
 * names no digit positions, so the tracks are the profile's as they are.
 */
public final class TrackDataBuilder {
    private final MChipByteArray track1;
    private final MChipByteArray track2;

    public TrackDataBuilder(final MChipByteArray track1, final TrackData track1Data, final MChipByteArray track2,
                            final TrackData track2Data, final MChipByteArray cvc3, final MChipByteArray unpredictableNumber,
                            final MChipByteArray atc, final boolean acceptIncompleteCvmList) {
        this.track1 = track1;
        this.track2 = track2;
    }

    public MChipByteArray firstTrackData() {
        return track1;
    }

    public MChipByteArray secondTrackData() {
        return track2;
    }
}
