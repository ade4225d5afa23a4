/*
 * Declares the contactless part of the card profile, read through
 * MChipEngineProfile.getContactlessProfileData. It holds the primary AID's data directly and the
 * alternate AID's data in a nested AlternateContactlessPaymentData. There are separate validity
 * flags for the primary AID's M/Chip data, the alternate AID's M/Chip data and the magstripe data.
 * The track construction data says where CVC3, UN and ATC digits go in tracks 1 and 2.
 */
package com.sylatix.mchipengine.walletinterface.walletprofile;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import java.util.List;

/**
 * Profile data of contactless payments (M/Chip and magstripe).
 */
public interface ContactlessPaymentData {
    byte[] getAid();

    AlternateContactlessPaymentData getAlternateContactlessPaymentData();

    byte[] getCdol1RelatedDataLength();

    byte[] getCvrMaskAnd();

    byte[] getDeclineConditions();

    byte[] getDeclineConditionsOnPpms();

    byte[] getGpoResponse();

    byte[] getIssuerApplicationData();

    byte[] getPaymentFci();

    byte[] getPinIvCvc3Track2();

    byte[] getPpseFci();

    List<Record> getRecords();

    TrackConstructionData getTrack1ConstructionData();

    TrackConstructionData getTrack2ConstructionData();

    boolean isAlternateAidMchipDataValid();

    boolean isPrimaryAidMchipDataValid();

    boolean isTransitSupported();

    boolean isUsAipMaskSupported();

    boolean isMagstripeDataValid();

    UmdGeneration getHostUmdConfig();

    CvmModel getCdCvmModel();
}
