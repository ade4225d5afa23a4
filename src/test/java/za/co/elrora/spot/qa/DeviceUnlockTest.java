/*
 * Exercises MainActivity's device-unlock handling in three lock-screen states set through
 * AppHost.secureLockScreen. A secure, unlocked device starts the confirm-credential screen with
 * request code 1001. A secure, locked device starts nothing and waits for the keyguard to unlock.
 * An insecure one only logs. Since the SDK is reset and uninitialised, the authenticate step
 * fails, and the tests detect that it ran from the failure log line under the MainActivity or
 * DeviceUnlockCallback tag.
 */
package za.co.elrora.spot.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;

import com.sybetra.mtp.MeaTokenPlatform;
import com.sybetra.mtp.SdkHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The device-unlock flow: onDeviceUnlockRequired, the confirm-credential screen or a keyguard dismiss, then authenticateWithDeviceUnlock. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUnlockTest {
    private AppHost host;

    @Before
    public void startActivity() {
        SdkHost.resetSdk();
        host = new AppHost().startActivity();
    }

    @Test
    public void unlockedSecureDeviceConfirmsCredentialsThenAuthenticates() {
        // Secure but unlocked: the activity must confirm the credential itself.
        AppHost.secureLockScreen(false);
        host.activity.onDeviceUnlockRequired();
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(1001, started.requestCode);
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, started.intent.getAction());

        // the user confirms: the SDK is asked to authenticate (uninitialised here, so it fails and is logged)
        host.activity.onActivityResult(1001, Activity.RESULT_OK, null);
        // The MainActivity tag shows that onActivityResult made the authenticate call itself, as
        // opposed to the keyguard callback.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> "Failed to authenticate with device unlock.".equals(l.msg)));
    }

    @Test
    public void lockedDeviceDismissesTheKeyguardThenAuthenticates() {
        AppHost.secureLockScreen(true);
        host.activity.onDeviceUnlockRequired();
        // While the device is locked, no screen is started; the keyguard dismiss takes over.
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        // the user unlocks: the dismiss callback asks the SDK to authenticate
        KeyguardManager km = (KeyguardManager) host.activity.getApplicationContext().getSystemService(KeyguardManager.class);
        shadowOf(km).setKeyguardLocked(false);
        // The dismiss callback fires only after the shadow keyguard reports unlocked and the
        // looper runs; its log tag tells it apart from the confirm path.
        AppHost.idle();
        assertTrue(ShadowLog.getLogsForTag("DeviceUnlockCallback").stream()
                .anyMatch(l -> "Failed to authenticate with device unlock.".equals(l.msg)));
    }

    @Test
    public void insecureLockScreenOnlyLogs() {
        // secureLockScreen is not called here, so the keyguard shadow reports an insecure lock
        // screen.
        host.activity.onDeviceUnlockRequired();
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(l -> "Device lock screen is not secure.".equals(l.msg)));
    }

    @Test
    public void authenticateUserFromDartReachesTheSdk() {
        // uninitialised: the failure is answered and reported
        assertEquals("Error : 101", host.call("MEA_CHANNEL", "authenticateUser", null).code);
    }
}
