/*
 * Exercises the ringtones channel on a media provider holding one playable ringtone at a fixed
 * content URI. It covers the alarm default, the picker round trip, info, play and stop, and
 * listing. setUp registers media info for that URI only, so Robolectric's media player can prepare
 * it but no other URI. Replies are maps keyed by uri, with a title where the plugin reads one,
 * expected as Chime.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.android.providers.media.MediaProvider;

import io.flutter.plugin.common.BinaryMessenger.Reply;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The "ringtones" channel of RingtonePlugin, on a device whose built-in ringtone Chime plays. */
@RunWith(RobolectricTestRunner.class)
public class RingtonePluginTest {
    private static final String TONE = "content://media/internal/audio/media/12";
    private DartSide dart;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Duration 1000 and preparation delay 0, so the player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(TONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        dart = new DartSide();
    }

    @Test
    public void getDefaultRepliesTheSetDefault() {
        // Writes the alarm setting directly so getDefault has a value to return; with withMetadata
        // false the reply is only the uri.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ALARM_ALERT, TONE);
        Reply reply = dart.call("ringtones", "getDefault", Map.of("type", "alarm", "withMetadata", false));
        assertEquals(Map.of("uri", TONE), reply.value);
    }

    @Test
    public void pickerResultComesBackAsTheReply() {
        Reply reply = dart.messenger.callFromDart("ringtones", "showDefaultPicker", Map.of("type", "notification"));
        ShadowActivity.IntentForResult asked = null;
        // The picker launch happens after posted work runs, so this polls up to 200 idles for the
        // started activity.
        for (int i = 0; i < 200 && asked == null; i++) {
            DartSide.idle();
            asked = shadowOf(dart.activity).getNextStartedActivityForResult();
        }
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, asked.intent.getAction());
        // The type string notification must become RingtoneManager's notification type in the
        // extra; -1 is only the fallback when the extra is absent.
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, asked.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        shadowOf(dart.activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(TONE)));
        Map<?, ?> picked = (Map<?, ?>) DartSide.await(reply).value;
        assertEquals(TONE, picked.get("uri"));
        assertEquals("Chime", picked.get("title"));
    }

    @Test
    public void infoWithoutMetadataIsTheUri() {
        Reply reply = dart.call("ringtones", "info", Map.of("ringtoneUri", TONE, "withMetadata", false));
        assertEquals(Map.of("uri", TONE), reply.value);
    }

    @Test
    public void playThenStop() {
        assertEquals(Reply.Kind.SUCCESS, dart.call("ringtones", "play", Map.of("ringtoneUri", TONE)).kind);
        // stop takes no arguments and succeeds after a play.
        assertEquals(Reply.Kind.SUCCESS, dart.call("ringtones", "stop", null).kind);
    }

    @Test
    public void playOfAnUnknownRingtoneFails() {
        Reply reply = dart.call("ringtones", "play", Map.of("ringtoneUri", "content://media/internal/audio/media/99"));
        // No media info is registered for this URI, so loading it fails with this message.
        assertEquals("Failed to load ringtone", reply.message);
    }

    @Test
    public void getAllListsTheRingtones() {
        Reply reply = dart.call("ringtones", "getAll", Map.of("type", "ringtone"));
        // Only the first entry is checked; it must be the registered tone.
        Map<?, ?> only = (Map<?, ?>) ((java.util.List<?>) reply.value).get(0);
        assertEquals(TONE, only.get("uri"));
        assertEquals("Chime", only.get("title"));
    }
}
