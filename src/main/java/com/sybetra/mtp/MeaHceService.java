package com.sybetra.mtp;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

/**
 * The contactless (HCE) payment service: the terminal's command APDUs go to the card store's
 * contactless front, which answers with the selected card. Without an initialized platform every
 * command is answered with 6985 (conditions of use not satisfied).
 */
public class MeaHceService extends HostApduService {

    private static final String TAG = "MeaHceService";

    private static final byte[] CONDITIONS_NOT_SATISFIED = {(byte) 0x69, (byte) 0x85};

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        try {
            return MeaTokenPlatform.getPlatform().getCardPolicy().transceive(commandApdu);
        } catch (NotInitializedException e) {
            MtpLogger.logThrowable(TAG, e, "Contactless command received before the platform was initialized.");
            return CONDITIONS_NOT_SATISFIED;
        }
    }

    /**
     * reason is DEACTIVATION_LINK_LOSS (0) or DEACTIVATION_DESELECTED (1).
     */
    @Override
    public void onDeactivated(int reason) {
        try {
            MeaTokenPlatform.getPlatform().getCardPolicy().onSessionEnded(reason);
        } catch (NotInitializedException e) {
            MtpLogger.logThrowable(TAG, e, "Contactless deactivation received before the platform was initialized.");
        }
    }
}
