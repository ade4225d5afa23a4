/*
 * Passes a name and two optional serial descriptors unchanged to stringPairBase.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class StringPairWrapper(name: String, first: SerialDescriptor?, second: SerialDescriptor?) :
    stringPairBase(name, first, second)
