/*
 * Holds buffer items in a public, mutable list.
 */
package unnamed

class ItemBuffer : BufferHolder {
    @JvmField
    val items = ArrayList<BufferItem>()
}
