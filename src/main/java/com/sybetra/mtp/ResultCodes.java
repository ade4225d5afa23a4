package com.sybetra.mtp;

/**
 * A card state's rules: each getter answers one card operation with -1 when the state allows it,
 * or the error code that refuses it. A is the deactivation check, B delete, C suspend, D pay,
 * E activate, F deactivate and G mark for deletion.
 */
interface ResultCodes
{
    int getErrorCodeA();

    int getErrorCodeB();

    int getErrorCodeC();

    int getErrorCodeD();

    int getErrorCodeE();

    int getErrorCodeF();

    int getErrorCodeG();
}
