/*
 * Dispatches one argument to a conversion picked by selector; selector 1 turns a ContactName into
 * an ordered string-keyed map.
 */
package unnamed

import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry
import androidx.camera.video.internal.config.FormatComboRegistry
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

/** Applies one of several conversions, chosen by [selector], to its argument. */
internal class SwitchFunction12(private val selector: Int) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    return when (selector) {
      0 ->
        AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.b(p1 as SupportSQLiteDatabase)
      1 ->
        with(p1 as ContactName) {
          // LinkedHashMap keeps insertion order, so the map's keys follow the order of the
          // putField calls below.
          val map = LinkedHashMap<String, Any?>()
          putField(map, "first", first)
          putField(map, "middle", middle)
          putField(map, "last", last)
          putField(map, "prefix", prefix)
          putField(map, "suffix", suffix)
          putField(map, "phoneticFirst", phoneticFirst)
          putField(map, "phoneticMiddle", phoneticMiddle)
          putField(map, "phoneticLast", phoneticLast)
          putField(map, "nickname", nickname)
          // Metadata goes through a ModelConverter instead of being stored directly, unlike the
          // plain fields above.
          putMappedField(map, "metadata", metadata, ModelConverter(1))
          map
        }
      // Any selector other than 0, 1 or 2, negatives included, falls through to the Result branch.
      2 -> DynamicRangeFormatComboRegistry.i(p1 as FormatComboRegistry.Builder.ContainerScope)
      else -> WebViewClientProxyApi.WebViewClientImpl.y(p1 as Result<*>)
    }
  }
}
