package unnamed

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri

/** The MIME type of a ringtone, or null when its provider does not say. */
fun getRingtoneMimeType(context: Context, uri: Uri): String? =
    runCatching { context.contentResolver.getType(uri) }.getOrNull()

/**
 * The map the ringtone methods reply with: uri, and with metadata also title and mimeType (either
 * may be null).
 */
fun buildRingtoneInfo(
    context: Context,
    uri: Uri,
    title: String?,
    mimeType: String?,
    withMetadata: Boolean,
): Map<String, Any?> {
    val info = linkedMapOf<String, Any?>("uri" to uri.toString())
    if (withMetadata) {
        info["title"] = title
        info["mimeType"] = mimeType
    }
    return info
}

/** The info of [uri], with its title and MIME type looked up when [withMetadata] is set. */
fun loadRingtoneInfo(context: Context, uri: Uri, withMetadata: Boolean): Map<String, Any?> {
    val title = if (withMetadata) RingtoneManager.getRingtone(context, uri)?.getTitle(context) else null
    val mimeType = if (withMetadata) getRingtoneMimeType(context, uri) else null
    return buildRingtoneInfo(context, uri, title, mimeType, withMetadata)
}

/** RingtoneManager's type for "ringtone", "notification" or "alarm"; any other name is TYPE_ALL. */
fun ringtoneTypeOf(name: String?): Int =
    when (name?.lowercase(java.util.Locale.ROOT)) {
        "ringtone" -> RingtoneManager.TYPE_RINGTONE
        "notification" -> RingtoneManager.TYPE_NOTIFICATION
        "alarm" -> RingtoneManager.TYPE_ALARM
        else -> RingtoneManager.TYPE_ALL
    }
