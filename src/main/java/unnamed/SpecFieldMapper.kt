/*
 * Dispatches on the constructor's kind: kind 0 returns the note's metadata value, or null when
 * there is no metadata.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkSpecDao_Impl

class SpecFieldMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as ContactNote).run { this.metadata?.value }
        else -> WorkSpecDao_Impl.a(p1 as SQLiteConnection)
    }
}
