// Stand-in for kotlinx.serialization's EmptySerializersModule.
package unnamed

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

object SerializersModules {
    val EMPTY: SerializersModule = EmptySerializersModule()
}
