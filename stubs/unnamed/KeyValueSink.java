// Stand-in for Flogger's MetadataKey.KeyValueHandler.
package unnamed;

public interface KeyValueSink {
    void handle(Object value, String label);
}
