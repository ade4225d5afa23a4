/*
 * Base for ConfigSource implementations that read from an untyped map.
 */
package unnamed

public abstract class MapWrapper(val map: Map<*, *>) : ConfigSource
