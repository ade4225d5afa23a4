/*
 * Shared string set backed by a WeakHashMap, so entries drop once keys are collected.
 */
package unnamed

import java.util.Collections
import java.util.WeakHashMap

object WeakSetHolder {
    val CACHE = Collections.newSetFromMap(WeakHashMap<String, Boolean>())
}
