/*
 * Supplies fixed rule codes. In CardStateManager, A is read for deactivation and B for deletion,
 * and these two give 1003. C to G (suspension, payment, activation, deactivation, marking for
 * deletion) give -1.
 */
package com.sybetra.mtp;

class DefaultErrorCodes implements ResultCodes {

    public DefaultErrorCodes() {
    }

    @Override
    public int getErrorCodeA() {
        return 1003;
    }

    @Override
    public int getErrorCodeB() {
        return 1003;
    }

    @Override
    public int getErrorCodeC() {
        return -1;
    }

    @Override
    public int getErrorCodeD() {
        return -1;
    }

    @Override
    public int getErrorCodeE() {
        return -1;
    }

    @Override
    public int getErrorCodeF() {
        return -1;
    }

    @Override
    public int getErrorCodeG() {
        return -1;
    }
}
