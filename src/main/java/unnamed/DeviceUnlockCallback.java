package unnamed;

import android.app.KeyguardManager;
import android.util.Log;

import com.sybetra.mtp.MeaCheckedException;
import com.sybetra.mtp.MeaTokenPlatform;

/**
 * Once the keyguard is dismissed, the cardholder is authenticated with the device unlock, as after
 * the confirm-credential screen.
 */
public final class DeviceUnlockCallback extends KeyguardManager.KeyguardDismissCallback {
    @Override
    public void onDismissSucceeded() {
        try {
            MeaTokenPlatform.authenticateWithDeviceUnlock();
        } catch (MeaCheckedException e) {
            Log.e("DeviceUnlockCallback", "Failed to authenticate with device unlock.", e);
        }
    }

    @Override
    public void onDismissCancelled() {
        Log.d("DeviceUnlockCallback", "Keyguard dismiss cancelled");
    }

    @Override
    public void onDismissError() {
        Log.d("DeviceUnlockCallback", "Keyguard dismiss failed");
    }
}
