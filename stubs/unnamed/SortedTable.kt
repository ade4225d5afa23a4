// Stand-in for okio's SegmentedByteString (segments and their directory of offsets).
package unnamed

class SortedTable(val values: Array<ByteArray>, val offsets: IntArray)
