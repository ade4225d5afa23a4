/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the MEA token platform SDK. A
 * refreshed token is sent with updateDeviceInfo only when the SDK is both initialized and
 * registered; otherwise it is only logged. Incoming messages reach MeaTokenPlatform.Rns only when
 * Rns recognizes their data as its own.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaListener;
import com.sybetra.mtp.MeaTokenPlatform;

import za.co.elrora.spot.qa.MainActivity;

/**
 * Hands push tokens and messages to the SDK. A new token goes to the back-end through
 * updateDeviceInfo once the device is registered (before that, Dart registers with it through
 * registerMeaPushToken); MEA messages go to MeaTokenPlatform.Rns.
 */
public final class FallbackPushService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String token) {
        try {
            // Both checks must pass; if either is false the token is not sent from here.
            if (MeaTokenPlatform.isInitialized() && MeaTokenPlatform.isRegistered()) {
                MeaTokenPlatform.updateDeviceInfo(token, null, new MeaListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("FallbackPushService", "Push token updated");
                    }

                    @Override
                    public void onFailure(@NonNull MeaError meaError) {
                        // This path passes the SDK error's own code, while the exception path
                        // below has none.
                        report(meaError, "Failed to update push token", meaError.getCode());
                    }
                });
            } else {
                Log.d("FallbackPushService", "Device not registered: the token is registered from Dart");
            }
        } catch (Exception e) {
            // Any exception from the checks or the call is reported rather than thrown back to
            // Firebase.
            report(e, "Failed to update push token", null);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Messages the SDK does not claim are ignored, so other push traffic never reaches Rns.
        if (!MeaTokenPlatform.Rns.isMeaRemoteMessage(remoteMessage.getData())) {
            return;
        }
        try {
            MeaTokenPlatform.Rns.onMessageReceived(remoteMessage.getData());
        } catch (Exception e) {
            report(e, "Failed to process push message", null);
        }
    }

    /**
     * Each failure in this service goes through here, tagged SPOT_PUSH_SERVICE, to
     * MainActivity.reportError.
     */
    private static void report(Object error, String message, Integer code) {
        ErrorReport errorReport = new ErrorReport(error);
        errorReport.message = message;
        errorReport.code = code;
        errorReport.source = "SPOT_PUSH_SERVICE";
        MainActivity.reportError(errorReport);
    }
}
