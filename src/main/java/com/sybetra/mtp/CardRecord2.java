package com.sybetra.mtp;

/**
 * One EMV record of a card profile.
 */
interface CardRecord2 {

    byte[] getRecordValue();

    byte[] getSfi();

    byte getRecordNumber();
}
