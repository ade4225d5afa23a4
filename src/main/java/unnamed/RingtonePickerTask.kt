/*
 * Launches the system ringtone picker for a Flutter method call. It maps the type name to a
 * RingtoneManager type, preselects any existingUri and shows the default and silent entries. The
 * result goes back to the activity under the plugin's request code.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import java.util.Locale

/** System Ringtone Picker closure. */
class RingtonePickerTask(
    @JvmField val activity: Activity,
    @JvmField val plugin: RingtonePlugin,
    @JvmField val ringtoneType: String,
    @JvmField val call: MethodCall,
) : Runnable {

    override fun run() {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        // Lowercasing with Locale.ROOT makes the match case-insensitive, so "Alarm" selects
        // TYPE_ALARM. Unknown names fall back to TYPE_ALL.
        val typeText = ringtoneType.lowercase(Locale.ROOT)
        val type = when (typeText) {
            "ringtone" -> RingtoneManager.TYPE_RINGTONE
            "notification" -> RingtoneManager.TYPE_NOTIFICATION
            "alarm" -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_ALL
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type)
        val existingUri = call.argument<String>("existingUri")
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            existingUri?.let(Uri::parse))
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
        activity.startActivityForResult(intent, plugin.requestCode)
    }
}
