/*
 * Turns a RequestData into a LoadResult, possibly failing with IOException.
 */
package unnamed

import java.io.IOException

interface ImageLoader2 {
    @Throws(IOException::class)
    fun load(request: RequestData): LoadResult
}
