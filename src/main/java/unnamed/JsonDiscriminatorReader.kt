/*
 * Returns the value of the first JsonDiscriminator annotation, or else the format's configured
 * class discriminator.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

public fun SerialDescriptor.discriminatorOf(json: BaseJsonFormat): String {
    return annotations.filterIsInstance<JsonDiscriminator>().firstOrNull()?.discriminator
        ?: json.configuration.classDiscriminator
}
