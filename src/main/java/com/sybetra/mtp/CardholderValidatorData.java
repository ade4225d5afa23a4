package com.sybetra.mtp;

import unnamed.rj2;

class CardholderValidatorData {

    @rj2("cardholderValidator")
    String cardholderValidator;

    /**
     * Always empty, so the validator value never appears through toString.
     */
    @Override
    public String toString() {
        return "";
    }
}
