/*
 * The id picks the conversion: 0 returns "?" after a String cast, 1 turns PropertyMetadata into
 * JSON, 3 reads a ContactEntry's metadata id, and 2 and all other ids delegate.
 */
package unnamed

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkSpecDao_Impl

class PropertyMapper(val id: Int) : (Any?) -> Any? {
  override fun invoke(sqLiteConnection: Any?): Any? = when (id) {
    0 -> {
      sqLiteConnection as String
      "?"
    }
    1 -> sqLiteConnection.let { sqLiteConnection as PropertyMetadata }.toJson()
    2 -> ProcessCameraProvider.Companion.b(sqLiteConnection as Void?)
    3 -> sqLiteConnection.let { sqLiteConnection as ContactEntry }.metadata?.id
    else -> WorkSpecDao_Impl.x(sqLiteConnection as SQLiteConnection)
  }
}
