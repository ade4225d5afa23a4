// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

import java.util.function.Supplier;

public final class Flags {
    public static Supplier<Source> supplier;

    public interface Source {
        long flagValue();
    }
}
