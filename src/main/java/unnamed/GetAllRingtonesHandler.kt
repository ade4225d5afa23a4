/*
 * Lists the ringtones RingtoneManager offers for the requested type and replies with one info map
 * per ringtone, built by buildRingtoneInfo. With withMetadata false, neither title nor MIME type
 * is read, and null is passed for both.
 */
package unnamed

import android.content.Context
import android.media.RingtoneManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/** getAll {type, withMetadata=true}: the system's ringtones of the type, as ringtone info maps. */
class GetAllRingtonesHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val withMetadata = call.getBooleanArgument("withMetadata", defaultValue = true)
        val manager = RingtoneManager(context)
        // The type must be set before the cursor is read, since the cursor lists ringtones of the
        // set type.
        manager.setType(ringtoneTypeOf(call.argument<String>("type")))
        val ringtones = ArrayList<Map<String, Any?>>()
        manager.cursor?.use { cursor ->
            while (cursor.moveToNext()) {
                // The URI is looked up by the cursor's current position, so it is read while the
                // cursor is on that row.
                val uri = manager.getRingtoneUri(cursor.position)
                val title = if (withMetadata) cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX) else null
                val mimeType = if (withMetadata) getRingtoneMimeType(context, uri) else null
                ringtones.add(buildRingtoneInfo(context, uri, title, mimeType, withMetadata))
            }
        }
        replySuccess(result, ringtones)
    }
}
