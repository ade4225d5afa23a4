package com.sybetra.mtp;

/**
 * Contactless front of the card store: the HCE service passes each command APDU in and tells
 * when the terminal link ends.
 */
interface Config
{
    byte[] transceive(byte[] command);

    void onSessionEnded(int reason);
}
