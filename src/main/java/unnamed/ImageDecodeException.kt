package unnamed

/**
 * Exception that carries the affected encoded image.
 */
class ImageDecodeException(
    message: String?,
    val encodedImage: EncodedImage,
) : RuntimeException(message)
