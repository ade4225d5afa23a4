package com.sybetra.mtp;

import unnamed.rj2;

/**
 * No constructor or accessor sets the field, so it stays null unless assigned directly.
 */
class CardCvmContainer {
    @rj2("cdCvmModel")
    CardCvmModel cdCvmModel;
}
