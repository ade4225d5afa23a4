/*
 * Marker class whose only behaviour is its fixed string form.
 */
package unnamed

class SharingStartedLazily {

    override fun toString(): String = "SharingStarted.Lazily"
}
