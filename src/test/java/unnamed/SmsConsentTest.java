/*
 * Drives the SMS user-consent path end to end under Robolectric. setUp sends a phone number
 * through MessageDispatcher and checks that the ConsentCall submitted to SmsRetrieverClient
 * carries it. It then delivers an SMS_RETRIEVED broadcast whose consent intent the holder starts
 * for a result. Each test passes that result back through holder.onActivityResult with the request
 * code the screen was started with, then compares everything the dispatcher's reply callback
 * collected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The SMS user-consent request (MessageDispatcher's SmartAuth branch) with the SMS_RETRIEVED broadcast sent here. */
@RunWith(RobolectricTestRunner.class)
public class SmsConsentTest {
    /**
     * Receives every reply the dispatcher sends; the tests compare the whole list, so one consent
     * request must yield exactly one reply.
     */
    private final List<Object> replies = new ArrayList<>();
    private Activity activity;
    private GoogleSignInHolder holder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new GoogleSignInHolder(activity);
        holder.activity = activity;
        new MessageDispatcher(holder, 0).onMessage(java.util.Arrays.asList("+27820000000"), replies::add);
        // The newest submitted task belongs to the onMessage call above; its execute field is cast
        // to ConsentCall to check that the number reached the consent request.
        assertEquals("+27820000000", ((ConsentCall) SmsRetrieverClient.submitted.get(SmsRetrieverClient.submitted.size() - 1).execute).phoneNumber);
        // The broadcast stands in for Play services', which holds the SEND permission the receiver asks for.
        shadowOf(activity.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        activity.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.SUCCESS))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", new Intent("CONSENT")));
        // Running the main looper delivers the broadcast to the registered receiver, which starts
        // the consent screen before any test body runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.IntentForResult consentScreen() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("CONSENT", started.intent.getAction());
        return started;
    }

    @Test
    public void consentGivesTheMessage() {
        ShadowActivity.IntentForResult started = consentScreen();
        // The request code is read from the started activity, so it matches whatever code the
        // holder chose.
        holder.onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInHolder.EXTRA_SMS_MESSAGE, "Your code is 123456"));
        assertEquals(List.of(List.of("Your code is 123456")), replies);
    }

    @Test
    public void deniedConsentIsAnError() {
        ShadowActivity.IntentForResult started = consentScreen();
        holder.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        // A cancelled result yields a three-element error reply whose last element is null;
        // Arrays.asList is used because List.of rejects null elements.
        assertEquals(List.of(java.util.Arrays.asList("Exception", "User denied consent", null)), replies);
    }
}
