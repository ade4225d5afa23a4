/*
 * LocalStore with no state whose consent check returns true on every call.
 */
package com.sybetra.mtp;

class AlwaysConsentGiven implements LocalStore {

    @Override
    public boolean isConsentGiven() {
        return true;
    }

}
