/*
 * Builds an asynchronous Handler on the main looper when the object initializes, and leaves
 * mainHandler null if that creation throws.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainThreadHandler {

    private val mainHandler = runCatching {
        val handler = createHandler(Looper.getMainLooper())
        HandlerContext(handler, false)
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper): Handler =
        if (Build.VERSION.SDK_INT >= 28) {
            // Handler.createAsync is public from API 28; below that, the hidden constructor is
            // called with async set to true.
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else try {
            // Only NoSuchMethodException falls back to a plain handler, and other reflection
            // errors propagate to the caller.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
                .newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            // Fall back to a plain handler when the async constructor is missing
            Handler(looper)
        }
}
