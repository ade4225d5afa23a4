/*
 * Declares a factory turning an encoded image into a nullable session result.
 */
package unnamed

internal interface RequestResolver {

    fun create(
        data: EncodedImage,
        size: Int,
        options: RequestOptions3,
        callback: ResultCallback5
    ): SessionResult?
}
