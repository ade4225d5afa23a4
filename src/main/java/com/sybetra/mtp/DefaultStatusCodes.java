/*
 * Supplies fixed result codes and keeps no state: 1014 from A, B, D and E, 1002 from C, and -1
 * from F and G.
 */
package com.sybetra.mtp;

class DefaultStatusCodes implements ResultCodes {

    @Override
    public int getErrorCodeA() {
        return 1014;
    }

    @Override
    public int getErrorCodeB() {
        return 1014;
    }

    @Override
    public int getErrorCodeC() {
        return 1002;
    }

    @Override
    public int getErrorCodeD() {
        return 1014;
    }

    @Override
    public int getErrorCodeE() {
        return 1014;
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
