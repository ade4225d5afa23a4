/*
 * SizedBase subclass adding only a fixed, Java-visible length field.
 */
package unnamed

import kotlin.jvm.JvmField

class SizedState(@JvmField val length: Int) : SizedBase() {

}
