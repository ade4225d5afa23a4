/*
 * An immutable value object copied from a builder, compared and hashed on its name, type, value
 * and extra.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class FieldBundle {

    public final String name;
    public final String value;
    public final FieldExtra extra;
    public final FieldType type;

    /**
     * Builder fields are cast to their declared types, so a builder holding another type fails
     * here with ClassCastException.
     */
    public FieldBundle(FieldBundleBuilder builder) {
        this.name = (String) builder.name;
        this.type = (FieldType) builder.type;
        this.value = (String) builder.value;
        this.extra = (FieldExtra) builder.extra;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof FieldBundle)) {
            return false;
        }

        FieldBundle rhs = (FieldBundle) obj;
        // Only the four stored fields can differ between instances; the null pairs sit at fixed
        // positions.
        return Equality.equal(this.name, rhs.name)
                && Equality.equal(null, null)
                && Equality.equal(this.type, rhs.type)
                && Equality.equal(null, null)
                && Equality.equal(this.value, rhs.value)
                && Equality.equal(this.extra, rhs.extra)
                && Equality.equal(null, null)
                && Equality.equal(null, null)
                && Equality.equal(null, null);
    }

    @Override
    public int hashCode() {
        // The array follows the order used in equals, so equal bundles produce the same hash.
        // Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[]{name, null, type, null, value, extra, null, null, null});
    }
}
