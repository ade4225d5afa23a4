/*
 * Converts a UcafProfile into the engine's DsrpData. toDsrpData translates the profile's UMD
 * generation, CVM model and UCAF version into the engine's enums and hands them to createDsrpData,
 * which wraps the profile in an anonymous DsrpData view. A null profile gives null at either entry
 * point.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import com.sylatix.mchipengine.walletinterface.walletprofile.DsrpData;

class DsrpDataMapper {

    @Nullable
    public static DsrpData toDsrpData(UcafProfile ucafProfile) {
        if (ucafProfile == null) {
            return null;
        }

        UmdGeneration umdGeneration;
        // The profile must give a non-null value here, because switching on a null enum throws
        // NullPointerException; any value other than the two listed becomes
        // GENERATE_VALID_UMD_ON_CDCVM.
        switch (ucafProfile.getUmdGeneration()) {
            case ALWAYS_GENERATE_RANDOM_UMD:
                umdGeneration = UmdGeneration.ALWAYS_GENERATE_RANDOM_UMD;
                break;
            case ALWAYS_VALIDATED:
                umdGeneration = UmdGeneration.ALWAYS_GENERATE_VALID_UMD;
                break;
            default:
                umdGeneration = UmdGeneration.GENERATE_VALID_UMD_ON_CDCVM;
        }

        CvmModel cvmModel;
        // Also needs a non-null value; any model other than CARD_LIKE or FLEXIBLE_CDCVM becomes
        // CDCVM_ALWAYS.
        switch (ucafProfile.getCvmModel()) {
            case CARD_LIKE:
                cvmModel = CvmModel.CARD_LIKE;
                break;
            case FLEXIBLE_CDCVM:
                cvmModel = CvmModel.FLEXIBLE_CDCVM;
                break;
            default:
                cvmModel = CvmModel.CDCVM_ALWAYS;
        }

        // Only V0 maps to V0; every other value, including null since this is an == test, becomes
        // V0_PLUS.
        UcafVersion ucafVersion = ucafProfile.getUcafVersion() == CardUcafVersion.V0 ? UcafVersion.V0 : UcafVersion.V0_PLUS;
        return createDsrpData(ucafProfile, umdGeneration, cvmModel, ucafVersion);
    }

    /**
     * Returns a new {@link DsrpData}
     *
     * @param ucafProfile the profile
     * @param umdGen      the generation value
     * @param cmvM        the cvm value
     * @param ucafVer     the ucaf version
     * @return the DSRP data
     */
    @Nullable
    public static DsrpData createDsrpData(UcafProfile ucafProfile, UmdGeneration umdGen, CvmModel cmvM, UcafVersion ucafVer) {
        // Guards direct callers; when called from toDsrpData the profile is already known to be
        // non-null.
        if (ucafProfile == null) {
            return null;
        }
        // Each byte-array getter asks the profile at call time rather than holding values fixed at
        // creation, while the three enum values are captured once here.
        return new DsrpData() {
            @Override
            public byte[] getAip() {
                return ucafProfile.getAip();
            }

            @Override
            public byte[] getCvrMaskAnd() {
                return ucafProfile.getCvrMaskAnd();
            }

            @Override
            public byte[] getDeclineConditions() {
                // Decline conditions come from the profile's CIAC decline value.
                return ucafProfile.getCiacDecline();
            }

            @Override
            public byte[] getExpirationDate() {
                return ucafProfile.getExpiryDate();
            }

            @Override
            public UmdGeneration getHostUmdConfig() {
                return umdGen;
            }

            @Override
            public byte[] getIssuerApplicationData() {
                return ucafProfile.getIssuerApplicationData();
            }

            // Each remaining byte-array getter returns the profile's field of the matching name.
            @Override
            public byte[] getPanSequenceNumber() {
                return ucafProfile.getPanSequenceNumber();
            }

            @Override
            public byte[] getPaymentAccountReference() {
                return ucafProfile.getPaymentAccountReference();
            }

            @Override
            public byte[] getTrack2EquivalentData() {
                return ucafProfile.getTrack2EquivalentData();
            }

            @Override
            public UcafVersion getUcafVersion() {
                return ucafVer;
            }

            @Override
            public CvmModel getCdCvmModel() {
                return cmvM;
            }
        };
    }
}
