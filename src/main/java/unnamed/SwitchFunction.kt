/*
 * By caseIndex: 0 and every index other than 1 forward receiver and argument to library helpers,
 * while 1 is a predicate that rejects only the first null it gets.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.work.WorkQuery
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.utils.StatusRunnable
import kotlin.jvm.internal.Ref

class SwitchFunction(val receiver: Any?, val caseIndex:Int) : (Any?) -> Any? {
    override fun invoke(it: Any?) : Any? {
        return when (caseIndex) {
            0 -> PreferenceDao_Impl.a(receiver as String, it as SQLiteConnection)
            1 -> {
                var isFirst = receiver as Ref.BooleanRef
                var value = it;
                // The shared BooleanRef records that a null was rejected, so inputs null, null,
                // "a" yield false, true, true.
                if (!isFirst.element && value == null) {
                    isFirst.element = true
                    false
                } else {
                    true
                }
            }
            else -> StatusRunnable.c(receiver as WorkQuery, it as WorkDatabase)
        }
    }
}
