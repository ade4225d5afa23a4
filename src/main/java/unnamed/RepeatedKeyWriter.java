/*
 * Writes every value of a repeatable log metadata key. It normally delegates to the key's own
 * repeated emission. When the key uses custom repetition and the current recursion depth exceeds
 * 20, each value goes straight to the sink under the key's label instead.
 */
package unnamed;

import java.util.Iterator;

public final class RepeatedKeyWriter implements RepeatedKeyHandler {
    @Override // unnamed.RepeatedKeyHandler
    public final void writeRepeated(LogMetadataKey key, Iterator it, KeyValueSink sink) {
        if (!key.repeatable) {
            throw new IllegalStateException("non repeating key");
        } else if (!key.customRepeat || ((RecursionDepth) RecursionDepth.CURRENT.get()).depth <= 20) {
            key.emitRepeated(it, sink);
        } else {
            while (it.hasNext()) {
                sink.handle(it.next(), key.label);
            }
        }
    }
}
