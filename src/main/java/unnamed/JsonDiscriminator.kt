/*
 * Class-only annotation that carries a single discriminator string.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
annotation class JsonDiscriminator(val discriminator: String)
