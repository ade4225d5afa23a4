/*
 * Fixed ResultCodes values: getErrorCodeA and getErrorCodeC return 1002, and the other five
 * getters return -1. DefaultStatusCodes3 differs from it only in A, D and E.
 */
package com.sybetra.mtp;

class AlternateStatusCodes implements ResultCodes {
    @Override
    public int getErrorCodeA() {
        return 1002;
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
