/*
 * Single shared instance of Variant that adds no members of its own.
 */
package unnamed

object DefaultVariant : Variant()
