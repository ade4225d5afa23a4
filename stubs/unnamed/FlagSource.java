// Stand-in for a library's flag values and their supplier (shortened name) (library fragment; only the members its callers use).
package unnamed;

import java.util.function.Supplier;

public class FlagSource {
    public static final Supplier<FlagSource> SUPPLIER = FlagSource::new;

    public Object primaryValue() {
        return null;
    }

    public long secondaryValue() {
        return 0;
    }
}
