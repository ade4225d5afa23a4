/*
 * Contract for creating an optional image transcoder per account type and flag.
 */
package unnamed

interface ImageTranscoderFactory {
    fun createImageTranscoder(accountType: AccountType2, enabled: Boolean): ImageTranscoder?
}
