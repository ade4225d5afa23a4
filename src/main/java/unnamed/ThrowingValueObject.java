/*
 * Every equals or hashCode call throws a NullPointerException instead of returning a result.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ThrowingValueObject {

    @Override
    public final boolean equals(@Nullable Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
