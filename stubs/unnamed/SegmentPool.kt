// Stand-in for okio's SegmentPool.
package unnamed

object SegmentPool {
    fun recycle(segment: Segment) {}
}
