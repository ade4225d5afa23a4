package unnamed;

/**
 * Makes a new element of one kind.
 */
public abstract class ElementBuilder<T> {
    public abstract TagElement<T> build();
}
