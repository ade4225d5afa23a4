/*
 * Maps a type code to one of three actions on the captured target and the single argument.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.impl.model.WorkTagDao_Impl
import io.flutter.plugin.common.MethodChannel

// Shared Function1 whose behaviour is selected by [type]; [target] is the captured value.
class DispatchFunction1(@JvmField val target: Any?, @JvmField val type: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val result = target as MethodChannel.Result
                val error = p1 as Exception
                // The error is posted to the main looper and Unit returns at once; the reply
                // happens later on the main thread.
                Handler(Looper.getMainLooper()).post(MainThreadTask(0, error, result))
                return Unit
            }
            // Any code other than 0 or 1 takes the next branch, which casts target to String.
            1 -> return RoomDatabase.a(target as RoomDatabase, p1 as SupportSQLiteDatabase)
            else -> return WorkTagDao_Impl.b(target as String, p1 as SQLiteConnection)
        }
    }
}
