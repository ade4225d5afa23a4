/*
 * Wraps a non-null String as a TextValue, with equality and hashing delegated to the text.
 */
package unnamed;

public final class StringValue implements TextValue {

    public final String value;

    public StringValue(String string) {
        // getClass throws NullPointerException for null, which enforces the non-null rule.
        string.getClass();
        value = string;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final boolean isEmpty() {
        // Reports false for every instance, whatever the wrapped text.
        return false;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Only another StringValue can be equal; a plain String with the same text never is.
        if (object instanceof StringValue) {
            StringValue stringValue = (StringValue) object;
            if (value.equals(stringValue.value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value;
    }
}
