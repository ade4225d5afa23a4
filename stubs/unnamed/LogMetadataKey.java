// Stand-in for Flogger's MetadataKey.
package unnamed;

import java.util.Iterator;

public class LogMetadataKey {
    public String label;
    public boolean repeatable;
    public boolean customRepeat;

    public void emitRepeated(Iterator it, KeyValueSink sink) {
        while (it.hasNext()) {
            sink.handle(it.next(), label);
        }
    }
}
