// Joins the fragments' ErrorCode to okhttp's real HTTP/2 ErrorCode.
package unnamed

typealias ErrorCode = okhttp3.internal.http2.ErrorCode
