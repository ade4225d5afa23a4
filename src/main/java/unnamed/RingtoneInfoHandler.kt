/*
 * Answers a channel call with information about a ringtone URI. When withMetadata is true, which
 * is the default, it loads the ringtone to read its title and looks up its MIME type. Otherwise
 * both values stay null. All of them then go to buildRingtoneInfo, whose result is sent as the
 * reply.
 */
package unnamed

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

internal class RingtoneInfoHandler(
  context: Context,
  ioExecutor: ExecutorService
) : BaseChannelHandler(context, ioExecutor) {

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    val uriString = call.argument<String>("ringtoneUri")!!
    val uri = Uri.parse(uriString)
    val withMetadata = call.getBooleanArgument("withMetadata", defaultValue = true)

    val context = context

    val ringtone = if (withMetadata) RingtoneManager.getRingtone(context, uri) else null
    // The title also stays null when RingtoneManager returns no ringtone for the URI.
    val title = if (withMetadata && ringtone != null) ringtone.getTitle(context) else null
    val mimeType = if (withMetadata) getRingtoneMimeType(context, uri) else null

    val info = buildRingtoneInfo(
      context = context,
      uri = uri,
      title = title,
      mimeType = mimeType,
      withMetadata = withMetadata,
    )

    replySuccess(result, info)
  }
}
