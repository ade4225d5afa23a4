// Stand-in for a configuration-source type of unclear origin that MapWrapper implements.
package unnamed;

public interface ConfigSource {}
