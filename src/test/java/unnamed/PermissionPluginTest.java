/*
 * Exercises the permissions and settings channels. check reports granted or denied for each named
 * permission, and request replies the user's answer. openSettings and openDefaultAppsSettings
 * start settings screens, and unblockNumbers removes rows from the blocked-number provider.
 * request replies only after onRequestPermissionsResult, so its test starts the call, polls for
 * the request the activity recorded, and answers it by hand.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.BlockedNumberContract;
import android.provider.Settings;

import com.android.providers.blockednumber.BlockedNumberProvider;

import io.flutter.plugin.common.BinaryMessenger.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The "permissions" and "settings" channels of PermissionPlugin. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPluginTest {
    private DartSide dart;

    @Before
    public void setUp() {
        dart = new DartSide();
    }

    @Test
    public void checkReportsEachPermission() {
        // Only READ_CONTACTS is granted, so CAMERA must come back denied in the same reply map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Reply reply = dart.call("permissions", "check",
                Map.of("permissions", List.of(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA)));
        assertEquals(Map.of(Manifest.permission.READ_CONTACTS, "granted", Manifest.permission.CAMERA, "denied"), reply.value);
    }

    @Test
    public void requestAsksTheActivityAndRepliesTheUsersAnswer() {
        Reply reply = dart.messenger.callFromDart("permissions", "request",
                Map.of("permissions", List.of(Manifest.permission.CAMERA)));
        ShadowActivity.PermissionsRequest asked = null;
        // The request may not be recorded at once, so this polls up to 200 idles; asked stays null
        // if it never arrives.
        for (int i = 0; i < 200 && asked == null; i++) {
            DartSide.idle();
            asked = shadowOf(dart.activity).getLastRequestedPermission();
        }
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Feeding the result through the activity is what completes the pending reply with each
        // permission's status.
        dart.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Map.of(Manifest.permission.CAMERA, "granted"), DartSide.await(reply).value);
    }

    @Test
    public void openSettingsStartsTheAppDetailsPage() {
        Reply reply = dart.call("permissions", "openSettings", null);
        // openSettings replies null as its success value.
        assertNull(reply.value);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The data URI is the package scheme followed by the app's package name.
        assertEquals("package:za.co.elrora.spot.qa", started.getDataString());
    }

    @Test
    public void openDefaultAppsSettingsStartsTheSettingsPage() {
        dart.call("settings", "openDefaultAppsSettings", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, started.getAction());
    }

    @Test
    public void unblockNumbersUnblocksEachString() {
        // Registered only here, since only this test touches blocked numbers.
        Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String number : List.of("+27110000001", "+27110000002", "+27110000003")) {
            ContentValues values = new ContentValues();
            values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
            resolver.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
        }
        // The list mixes in the non-string 7; the call still succeeds and unblocks the two strings
        // around it.
        Reply reply = dart.call("settings", "unblockNumbers", Map.of("numbers", List.of("+27110000001", 7, "+27110000002")));
        assertEquals(Reply.Kind.SUCCESS, reply.kind);
        List<String> blocked = new ArrayList<>();
        try (Cursor c = resolver.query(BlockedNumberContract.BlockedNumbers.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                blocked.add(c.getString(0));
            }
        }
        // Only the number that was never listed may remain.
        assertEquals(List.of("+27110000003"), blocked);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // An unknown method name replies not-implemented rather than an error.
        assertEquals(Reply.Kind.NOT_IMPLEMENTED, dart.call("permissions", "nothing", null).kind);
    }
}
