/*
 * Passes one argument to one of four handlers, picked by the `kind` fixed at construction. Each
 * branch casts the stored `target` and the argument to the types that handler expects, so a
 * mismatched pair throws `ClassCastException`.
 */
package unnamed

import android.content.ContentResolver
import android.provider.ContactsContract

import androidx.camera.camera2.adapter.CoroutineAdaptersKt
import androidx.concurrent.futures.CallbackToFutureAdapter

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.PigeonApiCameraControl
import io.flutter.plugins.webviewflutter.ResultCompat

class CallbackDispatcher internal constructor(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // Only kinds 0, 1 and 2 are matched by value; any other kind falls to the last branch.
        when (kind) {
            0
            -> return CoroutineAdaptersKt.g(
            target as CallbackToFutureAdapter.Completer<Any?>,
            p0 as Throwable,
        )

            1
            -> return run {
            val toDelete = p0 as List<String?>
            // Builds one `?` per id so that the ids are bound as arguments rather than spliced
            // into the SQL; for example, ["7","9"] gives "contact_id IN (?,?)" with args
            // ["7","9"].
            val where = "contact_id IN (" +
                    toDelete.joinToString(",") { "?" } + ")"
            (target as ContentResolver).delete(
                ContactsContract.RawContacts.CONTENT_URI,
                where,
                toDelete.toTypedArray(),
            )
            // The deleted-row count from `delete` is discarded and `Unit` is returned instead.
            Unit
        }

            2
            -> return PigeonApiCameraControl.c(
            target as BasicMessageChannel.Reply<Any?>,
            p0 as Result<Any?>,
        )

            else
            -> return ResultCompat.a(
            target as Function1<Result<Any?>, kotlin.Unit>,
            p0 as Result<Any?>,
        )
        }
    }
}
