// Stand-in for a Parcelable read from a String (library fragment; only the members its callers use).
package unnamed;

public final class ParcelableWrapper {
    public final String value;

    public ParcelableWrapper(String value) {
        this.value = value;
    }

    public static ParcelableWrapper fromString(String value) throws WrapperException {
        if (value == null) {
            throw new WrapperException("null");
        }
        return new ParcelableWrapper(value);
    }

    public static final class WrapperException extends Exception {
        public WrapperException(String message) {
            super(message);
        }
    }
}
