// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

import java.util.function.Supplier;

public final class PrimaryFlag {
    public static Supplier<Reader> supplier;

    public interface Reader {
        Object read();
    }
}
