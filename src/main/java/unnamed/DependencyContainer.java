package unnamed;

import java.util.LinkedHashMap;

/**
 * The data elements of one transaction (terminal data, or the data a remote or QR payment
 * registers), one per element class.
 */
public final class DependencyContainer {
    private final LinkedHashMap<Class<?>, TagElement<?>> elements = new LinkedHashMap<>();

    /**
     * Replaces the element of the same class, if any.
     */
    public void register(final TagElement<?> element) {
        elements.put(element.getClass(), element);
    }

    public void put(final TagElement<?> element) {
        register(element);
    }

    /**
     * @throws ProfileException when the transaction has no element of that class
     */
    public <T> T get(final Class<T> type) throws ProfileException {
        final TagElement<?> element = elements.get(type);
        if (element == null) {
            throw new ProfileException(ErrorReason.MISSING_TERMINAL_DATA_ELEMENT, "No " + type.getSimpleName());
        }
        return type.cast(element);
    }

    /**
     * The mobile support indicator (9F7E).
     */
    public ByteValueField getFlags() throws ProfileException {
        return get(ByteValueField.class);
    }
}
