package com.sylatix.mchipengine.walletinterface.walletcommonenumeration;

import unnamed.CvmCapability;
import unnamed.CvmList;
import unnamed.CvmResults;

/**
 * What the cardholder still has to do at the point of interaction, chosen separately for each
 * transaction path.
 */
public enum ExpectedUserActionOnPoi {

    // The user does not have to do anything
    NONE,
    // The user should enter an online PIN
    ONLINE_PIN,
    // The user should sign
    SIGNATURE,
    // The user can choose to have an online PIN or to sign
    ONLINE_PIN_OR_SIGNATURE,
    // The user action is unknown
    UNKNOWN;


    /**
     * The QRC and DSRP paths always return NONE.
     */
    public static ExpectedUserActionOnPoi forQrc(){
        return NONE;
    }

    public static ExpectedUserActionOnPoi forDsrp() {
        return NONE;
    }

    public static ExpectedUserActionOnPoi forMagstripe(CvmCapability reader, CvmList cvmList){
        // If bit 0x02 of the reader capability is set, the result is NONE and the CVM list is
        // never read.
        if((reader.value.byteValue() & 2) != 0){
            return NONE;
        }

        // A missing or invalid CVM list gives UNKNOWN, not NONE.
        if(cvmList == null || !cvmList.isValid()){
            return UNKNOWN;
        }

        // both the online PIN bit and the signature bit are set
        if( (cvmList.data.getByte(1) & 0x20) != 0 && (cvmList.data.getByte(1) & 0x40) != 0 ){
            return ONLINE_PIN_OR_SIGNATURE;
        }

        // only the online PIN bit is set
        if( (cvmList.data.getByte(1) & 0xF8) == 0x40 ){
            return ONLINE_PIN;
        }

        // only the signature bit is set
        if( (cvmList.data.getByte(1) & 0xF8) == 0x20 ){
            return SIGNATURE;
        }

        // Any other pattern in byte 1, including no bits set, falls back to NONE.
        return NONE;
    }

    public static ExpectedUserActionOnPoi forMChip(CvmResults cvmResult){
        // A null result or an unknown method gives UNKNOWN.
        if( cvmResult == null || cvmResult.getCvmMethod() == CvmResults.CvmMethod.UNKNOWN){
           return UNKNOWN;
        }

        // Byte 2 of the CVM results must be 0x00, otherwise the result is NONE. The data must hold
        // at least three bytes.
        if( cvmResult.getCvmMethod() == CvmResults.CvmMethod.ONLINE_PIN && cvmResult.data.getBytes()[2] == 0x00){
            return ONLINE_PIN;
        }

        if( cvmResult.getCvmMethod() == CvmResults.CvmMethod.SIGNATURE && cvmResult.data.getBytes()[2] == 0x00){
            return SIGNATURE;
        }

        return NONE;
    }
}
