// Stand-in for okhttp's MediaType.
package unnamed

class MediaType(val mediaType: String)
