/*
 * The id picks the conversion. 0 builds an Item from a map, 1 turns PropertyMetadata into JSON, 2
 * reads an Item's metadata id, 3 only type-checks and returns Unit, and any other id delegates
 * using a SQLiteConnection.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkProgressDao_Impl

class ModelConverter(val id: Int) : (Any?) -> Any? {
  override fun invoke(sqLiteConnection: Any?): Any? = when (id) {
    0 -> {
      val sqLiteConnection = sqLiteConnection.let { sqLiteConnection as Map<*, *> }
      // url is required and must be a String, otherwise the cast throws.
      val url = sqLiteConnection["url"].let { it as String }
      val label = sqLiteConnection.parseLabel(ContactKey.MapTransformer::fromJson)
      val metadata = sqLiteConnection.parseOptional("metadata", PropertyMetadata.MapTransformer::fromJson)
      Item(
        url = url,
        label = label,
        metadata = metadata,
      )
    }
    1 -> sqLiteConnection.let { sqLiteConnection as PropertyMetadata }.toJson()
    2 -> sqLiteConnection.let { sqLiteConnection as Item }.metadata?.id
    3 -> {
      sqLiteConnection as SerialDescriptorBuilder
      Unit
    }
    else -> WorkProgressDao_Impl.c(sqLiteConnection as SQLiteConnection)
  }
}
