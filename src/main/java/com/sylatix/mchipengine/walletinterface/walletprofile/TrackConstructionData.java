package com.sylatix.mchipengine.walletinterface.walletprofile;

/**
 * Where CVC3, UN and ATC digits go in the magstripe track data.
 */
public interface TrackConstructionData {
}
