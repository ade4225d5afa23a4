/*
 * A runtime-retained annotation holding strings; its empty target list allows no use site in
 * source.
 */
package unnamed

@Target(allowedTargets = [])
@Retention(value = AnnotationRetention.RUNTIME)
internal annotation class Names(
    vararg val names: String
)
