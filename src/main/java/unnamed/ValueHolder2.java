/*
 * Neither equals nor hashCode ever returns; each throws NullPointerException on every call.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ValueHolder2 {
    @Override
    public final boolean equals(@Nullable Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
