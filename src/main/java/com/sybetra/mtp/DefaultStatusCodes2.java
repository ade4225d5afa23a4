/*
 * Fixed ResultCodes implementation with no state. getErrorCodeA through getErrorCodeF all return
 * 1004, and getErrorCodeG returns -1.
 */
package com.sybetra.mtp;

class DefaultStatusCodes2 implements ResultCodes {

    @Override
    public int getErrorCodeA() {
        return 1004;
    }

    @Override
    public int getErrorCodeB() {
        return 1004;
    }

    @Override
    public int getErrorCodeC() {
        return 1004;
    }

    @Override
    public int getErrorCodeD() {
        return 1004;
    }

    @Override
    public int getErrorCodeE() {
        return 1004;
    }

    @Override
    public int getErrorCodeF() {
        return 1004;
    }

    @Override
    public int getErrorCodeG() {
        return -1;
    }
}
