/*
 * Handles a channel call by loading the ringtone at the URI given in the arguments and playing it,
 * keeping a single current ringtone.
 */
package unnamed

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class RingtonePlayer(context: Context, executorService: ExecutorService) : BaseChannelHandler(context, executorService) {
    var ringtone: Ringtone? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val ringtoneUri = Uri.parse(CallArguments.argument(call, "call", result, "result", "ringtoneUri") as String?)
        val ringtone = RingtoneManager.getRingtone(context, ringtoneUri)
        if (ringtone != null) {
            // The previous ringtone is stopped before it is replaced, so each successful call
            // leaves at most one playing from this handler.
            this.ringtone?.stop()
            this.ringtone = ringtone
            ringtone.play()
            replySuccess(result, null)
        } else {
            // A null from RingtoneManager produces an error reply and leaves the current ringtone
            // untouched.
            replyError(result, "Failed to load ringtone")
        }
    }
}
