/*
 * Implements three unrelated callback interfaces by forwarding to static helpers, and holds static
 * helpers that check arguments for null and snapshot maps. The instance keeps no state, so it can
 * be shared between callers.
 */
package unnamed

import androidx.camera.camera2.pipe.FrameReference
import androidx.camera.camera2.pipe.internal.FrameDistributor
import androidx.media3.common.audio.DefaultGainProvider
import java.util.Collections
import kotlin.jvm.internal.Intrinsics

class SupportFunctions : DefaultGainProvider.FadeProvider, FrameDistributor.FrameStartedListener, UpdateListener.UpdateCallback {
  /**
   * Forwards both time bounds unchanged and returns the helper's factor as is.
   */
  override fun getGainFactorAt(fromTimeUs: Long, toTimeUs: Long): Float {
    return DefaultGainProvider.d(fromTimeUs, toTimeUs)
  }

  override fun onFrameStarted(frameReference: FrameReference) {
    FrameDistributor.b(frameReference)
  }

  override fun onUpdate(changeEvent: ChangeEvent) {
  }

  companion object {
    /**
     * Checks [text] and [transform] for null under the given parameter names and
     * returns a new builder that starts with [prefix].
     */
    @JvmStatic
    fun buildText(
      text: CharSequence?,
      textParameterName: String?,
      transform: Function1<*, *>?,
      transformParameterName: String?,
      prefix: CharSequence?,
    ): StringBuilder {
      // Throws at once if text is null, and the error names textParameterName, so the message
      // points at the caller's own argument.
      Intrinsics.checkNotNullParameter(text, textParameterName)
      Intrinsics.checkNotNullParameter(transform, transformParameterName)
      // A null prefix is appended as the four characters "null", not skipped.
      val body = StringBuilder().append(prefix)

      return body
    }

    /**
     * The map is copied first, so later changes to the argument do not show through the returned
     * read-only view.
     */
    @JvmStatic
    fun toUnmodifiableMap(map: HashMap<Any?, Any?>): Map<*, *> = Collections.unmodifiableMap(HashMap(map))
  }
}
