/*
 * Maps a value according to kind. It turns a postal address into an ordered map, passes a registry
 * container scope to DynamicRangeFormatComboRegistry, filters a coroutine context element, tests a
 * field name, or passes Resources to SystemBarStyle.
 */
package unnamed

import android.content.res.Resources
import androidx.activity.SystemBarStyle
import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry
import androidx.camera.video.internal.config.FormatComboRegistry
import java.lang.reflect.Field
import kotlin.coroutines.CoroutineContext

class SwitchMapper(@JvmField val kind: Int) : (Any?) -> Any? {
   override fun invoke(p: Any?): Any? {
      when (kind) {
         0 -> {
            val address = p as PostalAddress
            // The linked map keeps insertion order: label first, then formatted through
            // neighborhood, then metadata converted by KindedFunction(0).
            val map = MapUtil.linkedMapOfPairs(
               "label" to address.label.toMap()
            )
            MapFiller.putIfNotNull(map, "formatted", address.formatted)
            MapFiller.putIfNotNull(map, "street", address.street)
            MapFiller.putIfNotNull(map, "city", address.city)
            MapFiller.putIfNotNull(map, "state", address.state)
            MapFiller.putIfNotNull(map, "postalCode", address.postalCode)
            MapFiller.putIfNotNull(map, "country", address.country)
            MapFiller.putIfNotNull(map, "poBox", address.poBox)
            MapFiller.putIfNotNull(map, "neighborhood", address.neighborhood)
            MapFiller.putMapped(map, "metadata", address.metadata, KindedFunction(0))
            return map
         }
         1 -> return DynamicRangeFormatComboRegistry.c(p as FormatComboRegistry.Builder.ContainerScope)
         2 -> {
            val element = p as CoroutineContext.Element
            // Returns the element only when it is a ScopedContextElement, and null for any other
            // element type.
            return if (element is ScopedContextElement) element else null
         }
         // True only for a field whose name equals the fixed string exactly.
         3 -> return "zzd" == (p as Field).name
         else -> return SystemBarStyle.Companion.b(p as Resources)
      }
   }
}
