/*
 * Type descriptor whose fully qualified name is always kotlin.Array.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor as fj2

class ArrayClassName(descriptor: fj2) :
    TypeDescriptor(descriptor) {

    override val fqName: String
        get() = "kotlin.Array"
}
