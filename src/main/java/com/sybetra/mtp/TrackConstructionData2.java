package com.sybetra.mtp;

/**
 * Magstripe track construction data: where CVC3, UN and ATC digits go in a track.
 */
interface TrackConstructionData2 {

    byte[] getPCvc3();

    byte[] getPUnAtc();

    byte[] getNAtc();

    byte[] getTrackData();
}
