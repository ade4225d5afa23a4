// Stand-in for kotlinx.serialization.internal.MapLikeDescriptor.
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Implements no SerialDescriptor members, unlike MapLikeDescriptor.
 */
open class stringPairBase(val name: String, val first: SerialDescriptor?, val second: SerialDescriptor?)
