// Stand-in for Flogger's MetadataHandler.RepeatedValueHandler.
package unnamed;

import java.util.Iterator;

public interface RepeatedKeyHandler {
    void writeRepeated(LogMetadataKey key, Iterator it, KeyValueSink sink);
}
