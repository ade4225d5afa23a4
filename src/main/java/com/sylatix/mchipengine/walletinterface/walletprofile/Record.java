package com.sylatix.mchipengine.walletinterface.walletprofile;

/**
 * One record of the card's files: number, SFI and the record template (tag 70).
 */
public interface Record {
    byte getRecordNumber();

    byte[] getRecordValue();

    byte getSfi();
}
