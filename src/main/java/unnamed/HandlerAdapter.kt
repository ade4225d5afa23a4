/*
 * One object serves several callback interfaces, and each method casts target to the type it
 * needs. Only onMessage reads adapterId. The other methods act on target alone.
 */
package unnamed

import android.util.Log
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.plugins.camerax.PigeonApiDeviceOrientationManager
import io.flutter.plugins.camerax.PigeonApiSystemServicesManager

/**
 * Adapts [target] to several callback interfaces; message handling is selected by [adapterId].
 */
class HandlerAdapter(
  @JvmField val target: Any?,
  @JvmField val adapterId: Int
) : FailureThrower,
    SimpleBasePlayer.PositionSupplier,
    BasicMessageChannel.MessageHandler<Any?>,
    ListenerSet.Event<Player.Listener>, FailureListener {
  /**
   * Always throws, using target as the exception text.
   */
  override fun throwFailure(): Any? {
    throw InvalidTypeException(target as String)
  }

  /**
   * Reports the player's total buffered duration as the supplied position.
   */
  override fun get(): Long {
    return (target as Player).totalBufferedDuration
  }

  override fun invoke(x0: Player.Listener) {
    SimpleBasePlayer.h0(target as SimpleBasePlayer.State, x0)
  }

  override fun onFailure(p1: Exception) {
    val callback = target as ReplyCallback
    // The same text is logged and sent in a new Exception, so the original exception is not passed
    // on as a cause.
    val errorMessage = "Failed to get phone number hint intent: ${p1.message}"
    Log.e("Pinput/SmartAuth", errorMessage)
    callback.invoke(Result.failure<Any?>(Exception(errorMessage)))
  }

  override fun onMessage(p1: Any?, p2: BasicMessageChannel.Reply<Any?>) {
    // Ids 2, 3 and 4 are matched explicitly, and any other id goes to the system services manager.
    when (adapterId) {
      2 -> GeneratedCameraXLibrary.CameraControlHostApi.b(
          target as GeneratedCameraXLibrary.CameraControlHostApi, p1, p2)

      3 -> GeneratedCameraXLibrary.QualitySelectorHostApi.b(
          target as GeneratedCameraXLibrary.QualitySelectorHostApi, p1, p2)

      4 -> PigeonApiDeviceOrientationManager.Companion
          .d(target as PigeonApiDeviceOrientationManager, p1, p2)

      else -> PigeonApiSystemServicesManager.Companion.b(target as PigeonApiSystemServicesManager,
          p1, p2)
    }
  }
}
