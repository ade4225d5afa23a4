/*
 * Holds the runtime's available processor count, read once when initialized.
 */
package unnamed

val processorCount: Int = Runtime.getRuntime().availableProcessors()
