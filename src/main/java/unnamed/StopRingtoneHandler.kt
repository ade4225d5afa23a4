/*
 * Handles a channel call by stopping and clearing the ringtone held by the injected
 * RingtonePlayer, then replying success with no value.
 */
package unnamed

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class StopRingtoneHandler(
    context: Context,
    executor: ExecutorService,
    playRingtoneImpl: RingtonePlayer,
) : BaseChannelHandler(context, executor) {
    private val playbackImpl: RingtonePlayer = playRingtoneImpl

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Stop the ringtone
        playbackImpl.ringtone?.stop()
        // After this, a later call finds no ringtone and skips stop.
        playbackImpl.ringtone = null

        replySuccess(result, null)
    }
}
