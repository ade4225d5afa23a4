/*
 * Fixed ResultCodes values: A, D and E return 1001, C returns 1002, and B, F and G return -1.
 * Compared with AlternateStatusCodes, only A, D and E differ.
 */
package com.sybetra.mtp;

class DefaultStatusCodes3 implements ResultCodes {
    @Override
    public int getErrorCodeA() {
        return 1001;
    }

    @Override
    public int getErrorCodeB() {
        return -1;
    }

    @Override
    public int getErrorCodeC() {
        return 1002;
    }

    @Override
    public int getErrorCodeD() {
        return 1001;
    }

    @Override
    public int getErrorCodeE() {
        return 1001;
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
