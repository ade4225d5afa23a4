// Joins okhttp's ResponseBody to the fragments' ClosableBody, and okio's BufferedSource to ByteSource.
package unnamed

typealias ResponseBody = ClosableBody

typealias BufferedSource = ByteSource
