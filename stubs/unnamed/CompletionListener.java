// Stand-in for a library interface (shortened name) that its implementers use in two shapes: a consumer whose
// accept may throw IOException, and a source getter (library fragment; each implementer overrides its own member).
package unnamed;

import java.io.IOException;

public interface CompletionListener {
    default void accept(Object value) throws IOException {
        throw new UnsupportedOperationException();
    }

    default Object getSource() {
        throw new UnsupportedOperationException();
    }
}
